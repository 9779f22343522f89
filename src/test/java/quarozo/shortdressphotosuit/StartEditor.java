/*
 * Drives the editor screen without a device: a static field is filled before the activity is
 * built, so it is already in place while the activity sets itself up, and the laid-out window is
 * then drawn onto an offscreen bitmap of its own size and saved as a lossless PNG.
 */
package quarozo.shortdressphotosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command, not part of the test run: it does the host's part and no more. It
 * decodes the photo file named by -Dphoto into AppInfo.selectedBitmap, as the screen before the
 * editor would, starts SetBackGroundActivity under Robolectric and writes a PNG of the screen to
 * target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {

    @Test
    public void start() throws Exception {
        AppInfo.selectedBitmap = BitmapFactory.decodeFile(System.getProperty("photo"));
        // setup takes the activity through create, start, resume and visible, so its views have
        // sizes before they are drawn.
        Activity activity = Robolectric.buildActivity(SetBackGroundActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // A decor view with zero width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File file = new File("target/editor.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The editor's screen is in " + file.getAbsolutePath());
    }
}
