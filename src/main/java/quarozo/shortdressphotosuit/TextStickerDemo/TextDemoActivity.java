/*
 * Turns confirmed text into a bitmap just large enough for it and stores it in a static field. The
 * screen then finishes with RESULT_OK, and the caller reads the field once the result arrives.
 */
package quarozo.shortdressphotosuit.TextStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import quarozo.shortdressphotosuit.R;

/**
 * The text editor. The text that the user confirms is drawn into textBitmap, sized to it, and the
 * editor closes with RESULT_OK; back closes it cancelled.
 */
public class TextDemoActivity extends AppCompatActivity {

    /**
     * Static so the caller can read it after this screen finishes. It keeps the last text drawn
     * until a new one replaces it.
     */
    public static Bitmap textBitmap;
    private static final float TEXT_SIZE_DP = 32;

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        textInput = (EditText) findViewById(R.id.etText);
        findViewById(R.id.btnTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString().trim();
                // The text was trimmed first, so blank input such as two spaces is refused and the
                // screen stays open.
                if (text.isEmpty()) {
                    Toast.makeText(TextDemoActivity.this, "Type some text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE_DP * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
        // The font's top is negative, so a baseline at -top puts the tallest glyphs at y 0. With
        // top -30 and bottom 8, the bitmap is 38 px tall and the baseline sits at 30.
        new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
        return bitmap;
    }
}
