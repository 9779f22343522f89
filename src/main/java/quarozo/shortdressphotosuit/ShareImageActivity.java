/*
 * Shows the bitmap and shares the file whose path SetBackGroundActivity left in its static fields,
 * so this screen should open only after a save has set them. The share button wraps the saved file
 * in a content Uri and sends it through the system chooser.
 */
package quarozo.shortdressphotosuit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Opened after saving: shows the saved picture and shares its file through the chooser.
 */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ((ImageView) findViewById(R.id.ivSavedImage)).setImageBitmap(SetBackGroundActivity.trimmedImage);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file:// Uri may not leave the app from API 24 on, so the file goes through
                // the FileProvider that the manifest declares.
                Uri uri = FileProvider.getUriForFile(ShareImageActivity.this,
                        getPackageName() + ".fileprovider", new File(SetBackGroundActivity.savedImagePath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Grants whichever app the user picks read access to the content Uri; that app has
                // no other way to open the stream.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
