/*
 * Robolectric tests of SetBackGroundActivity, driven as a user would drive it: clicks on views,
 * synthetic touch events dispatched through the frame, dialogs and activity results handled
 * through shadows, and pixels read from views drawn into bitmaps. Each test starts a fresh editor
 * on a solid 200 by 100 photo, so any pixel of the photo has a known colour. Saving runs in an
 * AsyncTask, so the tests that save wait on its serial executor before checking the file, toast,
 * broadcast and next activity. Helpers at the end build touch events, map sticker corners and
 * compare colours.
 */
package quarozo.shortdressphotosuit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import quarozo.shortdressphotosuit.TextStickerDemo.StickerView;
import quarozo.shortdressphotosuit.TextStickerDemo.TextDemoActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the editor does, each as the host runs it: SetBackGroundActivity started by Robolectric
 * with a photo in AppInfo.selectedBitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class SetBackGroundActivityTest {

    /**
     * A single colour fills the whole photo, so every effect can be judged by one centre pixel.
     */
    private static final int PHOTO_COLOR = Color.rgb(200, 120, 40);
    /**
     * The panels that the toolbar toggles. All of them start hidden.
     */
    private static final int[] PANELS = {R.id.hsvSetBackGround, R.id.HL_Effact, R.id.sbSetImageAlpha,
            R.id.llMainSticker, R.id.llHLSticker};

    private Bitmap photo;
    private ActivityController<SetBackGroundActivity> controller;
    private SetBackGroundActivity editor;

    @Before
    public void openEditor() {
        photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        // Set before the activity is built, so the editor finds the photo when it is created.
        AppInfo.selectedBitmap = photo;
        // setup drives the activity through create, start and resume. idle then runs whatever
        // those steps posted to the main looper, such as layout.
        controller = Robolectric.buildActivity(SetBackGroundActivity.class).setup();
        editor = controller.get();
        idle();
    }

    @Test
    public void opensWithThePhotoOverTheBackgroundAndEveryPanelHidden() {
        ImageView mainImage = editor.findViewById(R.id.ivMainImage);
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        // assertSame checks that the view holds this exact bitmap object.
        assertSame(photo, ((BitmapDrawable) mainImage.getDrawable()).getBitmap());
        // A later child of a FrameLayout draws on top, so the photo covers the background.
        assertTrue(frame.indexOfChild(mainImage) > frame.indexOfChild(editor.findViewById(R.id.ivBackGround)));
        assertEquals(PHOTO_COLOR, pixel(frame, frame.getWidth() / 2, frame.getHeight() / 2));
        for (int panel : PANELS) {
            assertNotEquals(View.VISIBLE, editor.findViewById(panel).getVisibility());
        }
    }

    @Test
    public void oneFingerDragsThePhotoAndTwoFingersZoomIt() {
        ImageView mainImage = editor.findViewById(R.id.ivMainImage);
        // The fitted matrix that the scale type produced before the first touch turned the view to
        // MATRIX.
        float[] fit = values(mainImage.getImageMatrix());
        touch(mainImage, MotionEvent.ACTION_DOWN, 100, 100);
        touch(mainImage, MotionEvent.ACTION_MOVE, 130, 150);
        touch(mainImage, MotionEvent.ACTION_UP, 130, 150);
        float[] dragged = values(mainImage.getImageMatrix());
        // A drag from (100, 100) to (130, 150) adds exactly 30 and 50 to the translation and
        // leaves the scale alone.
        assertEquals(fit[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(fit[Matrix.MTRANS_Y] + 50, dragged[Matrix.MTRANS_Y], 0.01f);
        assertEquals(fit[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.001f);

        touch(mainImage, MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index 1 is shifted into the action. The fingers start 50 px apart and then
        // move 100 px apart, which doubles the scale that the dragged matrix carries, and that
        // scale still equals the fitted one.
        touch(mainImage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
        touch(mainImage, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        assertEquals(2 * fit[Matrix.MSCALE_X], values(mainImage.getImageMatrix())[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void eachBackgroundThumbnailShowsItsImageAndASecondTapHidesTheStrip() {
        ImageView background = editor.findViewById(R.id.ivBackGround);
        click(R.id.ivSetBackGround);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hsvSetBackGround).getVisibility());
        for (int i = 1; i <= 20; i++) {
            // Thumbnail ids ivbb1 to ivbb20 are looked up by name. Each click must show drawable
            // b1 to b20, compared pixel by pixel.
            click(id("ivbb" + i));
            assertTrue("b" + i, sameImage(background.getDrawable(), drawable("b" + i)));
        }
        click(R.id.ivSetBackGround);
        assertEquals(View.GONE, editor.findViewById(R.id.hsvSetBackGround).getVisibility());
    }

    @Test
    public void noneClearsTheBackgroundToWhite() {
        ImageView background = editor.findViewById(R.id.ivBackGround);
        // Choosing a background first means white can only come from None.
        click(R.id.ivbb3);
        click(R.id.ivNone);
        assertEquals(Color.WHITE, centre(background));
    }

    @Test
    public void okInTheColourDialogColoursTheBackground() {
        ImageView background = editor.findViewById(R.id.ivBackGround);
        click(R.id.ivbb3);
        // The fifth swatch, which this test expects to turn the background green.
        AlertDialog dialog = openColorDialogAndPick(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, centre(background));
    }

    @Test
    public void theAlphaBarSetsThePhotosTransparency() {
        click(R.id.ivSetAlpha);
        SeekBar alpha = editor.findViewById(R.id.sbSetImageAlpha);
        assertEquals(View.VISIBLE, alpha.getVisibility());
        // Progress runs to 255, so 51 gives alpha 51 / 255 = 0.2.
        alpha.setProgress(51);
        assertEquals(0.2f, editor.findViewById(R.id.ivMainImage).getAlpha(), 0.001f);
    }

    @Test
    public void eachEffectThumbnailShowsItsEffectAndPutsItOnThePhoto() {
        View mainImage = editor.findViewById(R.id.ivMainImage);
        click(R.id.ivSetEffect);
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.HL_Effact).getVisibility());
        // The names skip ef10 and ef11, matching the effects that EffectFilters defines.
        String[] effects = {"ef1", "ef2", "ef3", "ef4", "ef5", "ef6", "ef7", "ef8", "ef9", "ef12", "ef13",
                "ef14", "ef15", "ef16", "ef17", "ef18", "ef19", "ef20", "ef21", "ef22"};
        Set<Integer> colors = new HashSet<>();
        for (String effect : effects) {
            ImageView thumbnail = editor.findViewById(id(effect));
            // The thumbnail holds the photo itself, so its centre colour shows only what its
            // effect does.
            assertSame(photo, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
            int color = centre(thumbnail);
            assertNotEquals(effect, PHOTO_COLOR, color);
            // HashSet.add returns false on a duplicate, so no two effects may give the same centre
            // colour.
            assertTrue(effect + " is like another effect", colors.add(color));
            thumbnail.performClick();
            // A summed channel difference of 6 allows for rounding between the thumbnail and the
            // main image.
            assertNear(color, centre(mainImage), 6);
        }
        ImageView original = editor.findViewById(R.id.ef_original);
        assertEquals(PHOTO_COLOR, centre(original));
        original.performClick();
        assertNear(PHOTO_COLOR, centre(mainImage), 6);
    }

    @Test
    public void aGridItemOfEachCategoryAddsThatSticker() {
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        GridView grid = editor.findViewById(R.id.HLSticker);
        click(R.id.iv_Sticker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llMainSticker).getVisibility());
        // Each row holds a category button, the number of stickers expected in its grid, and the
        // drawable name of its last sticker.
        Object[][] categories = {{R.id.sticker_type_01, 23, "sti60"}, {R.id.sticker_type_05, 36, "love_36"},
                {R.id.sticker_type_06, 28, "monster_28"}, {R.id.sticker_type_07, 21, "candy_21"},
                {R.id.sticker_type_08, 49, "emoji_049"}};
        for (Object[] category : categories) {
            click((Integer) category[0]);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.llHLSticker).getVisibility());
            int count = (Integer) category[1];
            assertEquals(count, grid.getAdapter().getCount());
            int children = frame.getChildCount();
            // Picking the last item appends a new child to the frame, so the sticker is found at
            // the old child count.
            grid.performItemClick(null, count - 1, count - 1);
            assertEquals(children + 1, frame.getChildCount());
            View sticker = frame.getChildAt(children);
            assertTrue(sticker instanceof StickerView);
            assertTrue((String) category[2], sameImage(((StickerView) sticker).getDrawable(), drawable((String) category[2])));
            assertEquals(View.GONE, editor.findViewById(R.id.llHLSticker).getVisibility());
        }
        click(R.id.sticker_type_05);
        // HlBack closes the sticker grid that the category button had opened.
        click(R.id.HlBack);
        assertEquals(View.GONE, editor.findViewById(R.id.llHLSticker).getVisibility());
    }

    @Test
    public void aStickerIsMovedResizedRotatedAndDeleted() {
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        StickerView sticker = addSticker(R.id.sticker_type_07, 0);
        float[] c = corners(sticker);
        // A new sticker shows its controls, so the red delete handle is drawn at its top left
        // corner.
        assertEquals(Color.RED, pixel(sticker, c[0], c[1]));

        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        // The touches go through the frame, so the sticker's own hit test decides that this down
        // is a drag.
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx + 20, cy + 10);
        touch(frame, MotionEvent.ACTION_UP, cx + 20, cy + 10);
        float[] moved = corners(sticker);
        assertEquals(c[0] + 20, moved[0], 0.01f);
        assertEquals(c[1] + 10, moved[1], 0.01f);

        // The bottom right handle, pulled out to twice its distance from the centre, then turned
        // a quarter round it.
        cx = (moved[0] + moved[4]) / 2;
        cy = (moved[1] + moved[5]) / 2;
        touch(frame, MotionEvent.ACTION_DOWN, moved[4], moved[5]);
        // The point centre + 2 × (corner - centre) lies twice as far away in the same direction,
        // so the scale becomes 2, the angle stays the same and the width doubles.
        touch(frame, MotionEvent.ACTION_MOVE, 2 * moved[4] - cx, 2 * moved[5] - cy);
        float[] resized = corners(sticker);
        assertEquals(2 * (moved[4] - moved[0]), resized[4] - resized[0], 0.01f);
        // The vector (dx, dy) from the centre to the corner, turned to (-dy, dx) and doubled, is
        // the corner turned a quarter round at twice the distance. Because moves start from the
        // matrix saved at down, the scale stays 2 and the turn is 90 degrees.
        touch(frame, MotionEvent.ACTION_MOVE, cx - 2 * (moved[5] - cy), cy + 2 * (moved[4] - cx));
        touch(frame, MotionEvent.ACTION_UP, cx - 2 * (moved[5] - cy), cy + 2 * (moved[4] - cx));
        float[] turned = corners(sticker);
        assertEquals(cx - 2 * (moved[5] - cy), turned[4], 0.01f);
        assertEquals(cy + 2 * (moved[4] - cx), turned[5], 0.01f);

        // The drag on the sticker showed its controls again, so a down on its turned top left
        // corner hits the delete handle.
        touch(frame, MotionEvent.ACTION_DOWN, turned[0], turned[1]);
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void confirmedTextComesBackAsASticker() {
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        int children = frame.getChildCount();
        TextDemoActivity textEditor = openTextEditor();
        ((EditText) textEditor.findViewById(R.id.etText)).setText("Hello");
        textEditor.findViewById(R.id.btnTextDone).performClick();
        assertTrue(textEditor.isFinishing());
        // The text editor's result code and data are fed back to the editor as its activity
        // result.
        returnFromTextEditor(textEditor);
        assertEquals(children + 1, frame.getChildCount());
        StickerView sticker = (StickerView) frame.getChildAt(children);
        Bitmap text = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // The sticker draws the very bitmap that the text editor left in its static field.
        assertSame(TextDemoActivity.textBitmap, text);
        assertTrue(text.getWidth() > text.getHeight());
        // OR-ing two pixels gives a non-zero value if either one has ink, so the check does not
        // depend on where a glyph falls.
        assertNotEquals(Color.TRANSPARENT, text.getPixel(text.getWidth() / 10, text.getHeight() / 2) | text.getPixel(text.getWidth() / 2, text.getHeight() / 2));
    }

    @Test
    public void donesSavesTheFrameAsAJpegAndOpensTheShareScreen() throws Exception {
        // Adding a sticker leaves its controls showing and the category bar open.
        StickerView sticker = addSticker(R.id.sticker_type_01, 0);
        float[] c = corners(sticker);
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        // A one-element array lets the anonymous view record, from its onDraw, whether any drawing
        // during the save happened off the main thread.
        boolean[] drawnOffTheUiThread = {false};
        frame.addView(new View(editor) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOffTheUiThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        });
        idle();
        // The saved JPEG must match the frame's size, so the size is read before the save.
        int width = frame.getWidth(), height = frame.getHeight();
        click(R.id.ivDone);
        finishSaving();
        assertFalse(drawnOffTheUiThread[0]);
        assertEquals(View.GONE, editor.findViewById(R.id.llMainSticker).getVisibility());
        File dir = new File(Environment.getExternalStorageDirectory(), AppInfo.folderName);
        String[] files = dir.list();
        assertEquals(1, files.length);
        // The file name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(files[0], files[0].matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(new File(dir, files[0]).getAbsolutePath(), SetBackGroundActivity.savedImagePath);
        Bitmap saved = BitmapFactory.decodeFile(SetBackGroundActivity.savedImagePath);
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
        // JPEG is lossy, so colours are compared with a summed tolerance of 24.
        assertNear(Color.WHITE, saved.getPixel(width / 2, 2), 24);
        // The photo shows where the sticker's delete handle was before its controls were hidden.
        assertNear(PHOTO_COLOR, saved.getPixel(Math.round(c[0]), Math.round(c[1])), 24);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        // The last broadcast must ask the media scanner to scan the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(SetBackGroundActivity.savedImagePath)), scan.getData());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theShareScreenShowsThePictureAndSharesItsFile() throws Exception {
        click(R.id.ivDone);
        finishSaving();
        // The share screen is built from the intent that the editor started, so it sees the same
        // static path and bitmap.
        Activity share = Robolectric.buildActivity(ShareImageActivity.class, shadowOf(editor).getNextStartedActivity())
                .setup().get();
        assertSame(SetBackGroundActivity.trimmedImage,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivSavedImage)).getDrawable()).getBitmap());
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the content provider, and the test reads it back through the
        // content resolver to compare bytes with the file on disk.
        assertEquals("content", uri.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(SetBackGroundActivity.savedImagePath).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void backLeavesTheEditor() {
        click(R.id.ivBack);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void everyResumeLoadsAnInterstitialThroughTheStandIn() {
        // Setup already resumed once and wrote one entry under this tag, so a pause and a resume
        // should bring the count to two.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        controller.pause().resume();
        List<ShadowLog.LogItem> loads = ShadowLog.getLogsForTag("InterstitialAd");
        assertEquals(2, loads.size());
        assertTrue(loads.get(1).msg.contains(editor.getString(R.string.fb_interstitial)));
    }

    @Test
    public void startAndStopTellAppIndexing() {
        // Start was logged during setup and end at this stop, in that order.
        controller.pause().stop();
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("AppIndex");
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).msg, calls.get(0).msg.startsWith("start http://schema.org/ViewAction SetBackGround Page"));
        assertTrue(calls.get(1).msg, calls.get(1).msg.startsWith("end http://schema.org/ViewAction SetBackGround Page"));
    }

    // The rules that those rest on

    @Test
    public void eachToggleOpensItsPanelClosesTheOthersAndASecondTapClosesIt() {
        // Each pair is a toolbar button and the panel it should open.
        int[][] toggles = {{R.id.ivSetBackGround, R.id.hsvSetBackGround}, {R.id.ivSetEffect, R.id.HL_Effact},
                {R.id.ivSetAlpha, R.id.sbSetImageAlpha}, {R.id.iv_Sticker, R.id.llMainSticker}};
        for (int[] toggle : toggles) {
            click(toggle[0]);
            for (int panel : PANELS) {
                assertEquals(panel == toggle[1] ? View.VISIBLE : View.GONE, editor.findViewById(panel).getVisibility());
            }
            click(toggle[0]);
            assertEquals(View.GONE, editor.findViewById(toggle[1]).getVisibility());
        }
    }

    @Test
    public void aFailedWriteSaysSoAndStaysInTheEditor() throws Exception {
        // Reading is allowed, but a plain file stands where the folder should be: the JPEG cannot
        // be written.
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // createNewFile returning true shows nothing stood there before. A plain file at this path
        // blocks the folder that the save needs.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppInfo.folderName).createNewFile());
        click(R.id.ivDone);
        finishSaving();
        assertNull(SetBackGroundActivity.savedImagePath);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // A failed save starts no share screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void cancelInTheColourDialogLeavesTheBackground() {
        ImageView background = editor.findViewById(R.id.ivBackGround);
        click(R.id.ivbb3);
        int before = centre(background);
        AlertDialog dialog = openColorDialogAndPick(4);
        // Cancel closes the dialog even after a swatch was picked, and the background keeps its
        // colour.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(before, centre(background));
    }

    @Test
    public void emptyTextIsRefusedAndACancelledEditorAddsNothing() {
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        int children = frame.getChildCount();
        TextDemoActivity textEditor = openTextEditor();
        ((EditText) textEditor.findViewById(R.id.etText)).setText("  ");
        textEditor.findViewById(R.id.btnTextDone).performClick();
        assertFalse(textEditor.isFinishing());
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        // Back finishes the text editor without RESULT_OK, so the editor adds nothing when the
        // result comes back.
        textEditor.onBackPressed();
        assertTrue(textEditor.isFinishing());
        returnFromTextEditor(textEditor);
        assertEquals(children, frame.getChildCount());
    }

    @Test
    public void touchingOneStickerOrTheFrameHidesTheOtherControlsAndMissesReachThePhoto() {
        ImageView mainImage = editor.findViewById(R.id.ivMainImage);
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        StickerView first = addSticker(R.id.sticker_type_06, 0);
        // A tap at the corner of the frame misses the centred sticker and hides its controls
        // before the second sticker is added.
        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        touch(frame, MotionEvent.ACTION_UP, 0, 0);
        StickerView second = addSticker(R.id.sticker_type_06, 1);
        float[] c = corners(second);
        assertEquals(Color.RED, pixel(second, c[0], c[1]));

        // Move the second one aside, then touch the first: only the first shows its controls.
        touch(frame, MotionEvent.ACTION_DOWN, c[0] + 32, c[1] + 32);
        touch(frame, MotionEvent.ACTION_MOVE, c[0] + 132, c[1] + 32);
        touch(frame, MotionEvent.ACTION_UP, c[0] + 132, c[1] + 32);
        float[] f = corners(first);
        // Touching the first sticker's centre hides every sticker's controls through the listener,
        // and then the first one shows its own again.
        touch(frame, MotionEvent.ACTION_DOWN, (f[0] + f[4]) / 2, (f[1] + f[5]) / 2);
        touch(frame, MotionEvent.ACTION_UP, (f[0] + f[4]) / 2, (f[1] + f[5]) / 2);
        float[] s = corners(second);
        assertEquals(Color.RED, pixel(first, f[0], f[1]));
        assertNotEquals(Color.RED, pixel(second, s[0], s[1]));

        // A touch elsewhere hides every sticker's controls and drags the photo beneath.
        float before = values(mainImage.getImageMatrix())[Matrix.MTRANS_X];
        // A down that misses every sticker is declined by each of them, so the frame passes it to
        // the photo, whose listener drags it.
        touch(frame, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 40, 10);
        assertNotEquals(Color.RED, pixel(first, f[0], f[1]));
        assertEquals(before + 30, values(mainImage.getImageMatrix())[Matrix.MTRANS_X], 0.01f);

        // A click on the first sticker, as accessibility sends one, shows its own controls.
        first.performClick();
        assertEquals(Color.RED, pixel(first, f[0], f[1]));
        assertNotEquals(Color.RED, pixel(second, s[0], s[1]));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private int id(String name) {
        // Resolves an id by its resource name at run time, for ids numbered in a loop.
        return editor.getResources().getIdentifier(name, "id", editor.getPackageName());
    }

    private int drawable(String name) {
        return editor.getResources().getIdentifier(name, "drawable", editor.getPackageName());
    }

    private void idle() {
        // Runs every task queued on the main looper, such as layout, posted work and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean sameImage(Drawable drawable, int resId) {
        // sameAs compares size, config and every pixel of two bitmaps.
        return ((BitmapDrawable) drawable).getBitmap().sameAs(BitmapFactory.decodeResource(editor.getResources(), resId));
    }

    private AlertDialog openColorDialogAndPick(int swatch) {
        click(R.id.ivSetBackGroundColor);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(swatch).performClick();
        return dialog;
    }

    private StickerView addSticker(int category, int position) {
        FrameLayout frame = editor.findViewById(R.id.mainFrame);
        click(R.id.iv_Sticker);
        click(category);
        ((GridView) editor.findViewById(R.id.HLSticker)).performItemClick(null, position, position);
        idle();
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private TextDemoActivity openTextEditor() {
        click(R.id.iv_Text);
        // Robolectric records the launch without running it, so the text editor is built
        // separately from the recorded intent.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextDemoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TextDemoActivity.class, intent).setup().get();
    }

    private void returnFromTextEditor(TextDemoActivity textEditor) {
        shadowOf(editor).receiveResult(new Intent(editor, TextDemoActivity.class),
                shadowOf(textEditor).getResultCode(), shadowOf(textEditor).getResultIntent());
        idle();
    }

    /** Waits for the save task's background work, then runs what it handed to the main thread. */
    private void finishSaving() throws Exception {
        FutureTask<Void> after = new FutureTask<>(() -> { }, null);
        // SERIAL_EXECUTOR runs one task at a time in order, so this empty task completes only
        // after the save task queued earlier. get waits at most 30 seconds, and idle then runs the
        // results that the save posted to the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(30, TimeUnit.SECONDS);
        idle();
    }

    private static float[] corners(StickerView sticker) {
        Drawable d = sticker.getDrawable();
        float[] points = {0, 0, d.getIntrinsicWidth(), 0,
                d.getIntrinsicWidth(), d.getIntrinsicHeight(), 0, d.getIntrinsicHeight()};
        // Mirrors StickerView's own corner mapping through the image matrix it set, in the order
        // top left, top right, bottom right, bottom left.
        sticker.getImageMatrix().mapPoints(points);
        return points;
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    private static int pixel(View view, float x, float y) {
        // Draws the whole view into a fresh bitmap, so filters, alpha and child views show as on
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(Math.round(x), Math.round(y));
    }

    private static int centre(View view) {
        return pixel(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static void assertNear(int expected, int actual, int tolerance) {
        // Alpha is ignored. Against PHOTO_COLOR (200, 120, 40), a colour of (203, 118, 41) differs
        // by 3 + 2 + 1 = 6.
        int difference = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), difference <= tolerance);
    }

    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1 and so on, one for each x, y pair passed in.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent goes through the view's normal dispatch, so in the frame the topmost
        // child that accepts the down receives the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
