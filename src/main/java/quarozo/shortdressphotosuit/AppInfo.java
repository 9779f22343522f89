/*
 * Static state shared between screens: the photo the editor opens with, and the name of the folder
 * saved pictures go in.
 */
package quarozo.shortdressphotosuit;

import android.graphics.Bitmap;

/**
 * What the screens share: the photo that the editor opens with, and the folder under external
 * storage that pictures are saved in.
 */
public class AppInfo {

    public static Bitmap selectedBitmap;
    public static String folderName = "PhotoEditor";
}
