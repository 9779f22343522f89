/*
 * Runs an editing screen that places the bitmap from AppInfo.selectedBitmap over a chosen
 * background inside mainFrame. The user can tint it with preset effects, fade it with a seek bar,
 * add picture and text stickers, and then save the frame as a JPEG. Every button reaches the one
 * onClick switch, and the four panel toggles share the *PanelHidden flags so that opening one
 * panel closes the others. Stickers are StickerView children of mainFrame whose random ids are
 * kept in addedStickerIds, which hideStickerControls walks to hide their handles. On Done,
 * SaveImageTask captures the frame on the UI thread, writes it on a worker thread through
 * saveBitmap, and then opens ShareImageActivity, which it reaches through the static
 * savedImagePath and trimmedImage.
 */
package quarozo.shortdressphotosuit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import quarozo.shortdressphotosuit.MyTouch.ImageTouchListener;
import quarozo.shortdressphotosuit.TextStickerDemo.StickerAdapter;
import quarozo.shortdressphotosuit.TextStickerDemo.StickerControls;
import quarozo.shortdressphotosuit.TextStickerDemo.StickerView;
import quarozo.shortdressphotosuit.TextStickerDemo.TextDemoActivity;

/**
 * The activity is its own View.OnClickListener, so every view registered with
 * setOnClickListener(this) in bindViews and bindEffectViews ends up in the single onClick switch
 * below.
 */
public class SetBackGroundActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the absolute path of the last JPEG written by saveBitmap, or null after a failed
     * write. Because it is static it outlives this instance, and onPostExecute reads it to decide
     * whether to open ShareImageActivity.
     */
    public static String savedImagePath;
    /**
     * Holds the frame capture made by trimBitmap in SaveImageTask.onPreExecute and written to disk
     * by saveBitmap. Being static, it can be read from another activity without going through an
     * Intent.
     */
    public static Bitmap trimmedImage;
    /**
     * Request code for the text editor started from the text button. onActivityResult adds a text
     * sticker only when the returned code equals this value (100) and the result is RESULT_OK.
     */
    public static int textRequestCode = 100;
    /**
     * There are twenty background thumbnails, and onClick maps each one to the drawable b1 to b20
     * with the same number. noneBackgroundImage resets the background to plain white, and
     * doneImage starts the save.
     */
    ImageView backgroundThumb1, backgroundThumb2, backgroundThumb3, backgroundThumb4, backgroundThumb5,
            backgroundThumb6, backgroundThumb7, backgroundThumb8, backgroundThumb9, backgroundThumb10,
            backgroundThumb11, backgroundThumb12, backgroundThumb13, backgroundThumb14, backgroundThumb15,
            backgroundThumb16, backgroundThumb17, backgroundThumb18, backgroundThumb19, backgroundThumb20,
            noneBackgroundImage, doneImage;
    /**
     * This container is shown and hidden together with backgroundScroll by the background toggle.
     */
    private LinearLayout backgroundPanel;
    ImageView effect19Image, effect20Image, effect21Image, effect22Image;
    /**
     * One grid serves every sticker category. Each category method swaps in a new adapter and a
     * new item click listener.
     */
    private GridView stickerGrid;
    private StickerAdapter stickerAdapter;
    /**
     * Holds the sticker created most recently, and each new sticker overwrites it. Earlier
     * stickers are reached only through their ids in addedStickerIds.
     */
    private StickerView addedStickerView;
    /**
     * Resource id of the last sticker picked; each grid listener sets it just before it sets the
     * sticker's image.
     */
    private Integer selectedStickerResId;
    private int stickerId;
    /**
     * Client for App Indexing. It is built in onCreate, connected in onStart and disconnected in
     * onStop.
     */
    private GoogleApiClient googleApiClient;
    /**
     * A new instance replaces this one on each onResume, and showInterstitialAd reads whichever
     * instance is current.
     */
    private InterstitialAd interstitialAd;
    /**
     * Resource ids for each sticker category, rebuilt each time the category is opened. The tapped
     * grid position indexes straight into the list that was given to the adapter.
     */
    ArrayList<Integer> defaultStickerIds;
    ArrayList<Integer> loveStickerIds;
    ArrayList<Integer> monsterStickerIds;
    ArrayList<Integer> candyStickerIds;
    ArrayList<Integer> emojiStickerIds;
    /**
     * Opacity control for mainImage; the listener set in onCreate turns its progress into an alpha
     * by dividing by 255.
     */
    SeekBar alphaSeekBar;
    /**
     * Unedited bitmap taken from AppInfo.selectedBitmap in onCreate. Every time the effect panel
     * is toggled, all effect thumbnails are reset to it.
     */
    Bitmap originalBitmap;
    private HorizontalScrollView effectScroll;
    private HorizontalScrollView backgroundScroll;
    /**
     * Composition root that holds backgroundImage, mainImage and every sticker view. trimBitmap
     * captures exactly what this layout draws, and hideStickerControls looks stickers up inside
     * it.
     */
    private FrameLayout mainFrame;

    private ImageView stickerBackButton;
    /**
     * Sticker category buttons; each one shows the grid strip and loads its own resource list into
     * the grid.
     */
    private ImageView stickerTypeOneImage, stickerTypeFiveImage, stickerTypeSixImage, stickerTypeSevenImage, stickerTypeEightImage;

    /**
     * Strip that holds the sticker grid. A category button shows it, and either stickerBackButton
     * or placing a sticker hides it again.
     */
    private LinearLayout stickerStripLayout;

    /**
     * Sticker category bar. The sticker button toggles it, and every other panel toggle hides it.
     */
    private LinearLayout mainStickerLayout;

    /**
     * mainImage is the view that effects and the alpha seek bar change. backgroundImage sits
     * behind it and receives the chosen drawable or colour.
     */
    ImageView backImage, backgroundImage, mainImage, stickerToggleImage
            , textToggleImage, backgroundToggleImage, effectToggleImage
            , alphaToggleImage, backgroundColorImage, effect1Image, effect2Image, effect3Image,
            effect4Image, effect5Image, effect6Image, effect7Image, effect8Image, effect9Image, effect12Image,
            effect13Image, effect14Image, effect15Image, effect16Image, effect17Image, effect18Image;
    /**
     * True while the panel is hidden, so that the next tap on its toggle will show it. Each toggle
     * flips its own flag and sets the flags of the panels it hides.
     */
    public boolean backgroundPanelHidden = true, effectPanelHidden = true, alphaPanelHidden = true, stickerPanelHidden = true;
    /**
     * Thumbnail that restores mainImage through EffectFilters.applyOriginal.
     */
    ImageView effectOriginalImage;
    /**
     * Ids of every sticker view added to mainFrame, in the order they were added. Nothing in this
     * class removes entries, and hideStickerControls walks the whole list.
     */
    ArrayList<Integer> addedStickerIds = new ArrayList<Integer>();
    /**
     * Initial value handed to the dialog built in openColorPicker; it starts as white.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Passed to each new StickerView. When a sticker calls onHideControls, the handles of all
     * added stickers are hidden, not only its own.
     */
    private StickerControls.StickerControlsListener stickerControlListener = new StickerControls.StickerControlsListener() {
        @Override
        public void onHideControls() {
            hideStickerControls();
        }
    };
    /**
     * List beneath the effect strip, toggled together with effectScroll.
     */
    private LinearLayout effectPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_back_ground);
        // bindViews must run before anything below it, because mainImage, mainFrame and
        // alphaSeekBar are looked up there. bindEffectViews then wires the effect thumbnails.
        bindViews();
        bindEffectViews();
        // AppInfo.selectedBitmap must already hold the picture when this activity is created. It
        // is kept as originalBitmap so the effect previews can be reset to it.
        originalBitmap = AppInfo.selectedBitmap;
        mainImage.setImageBitmap(originalBitmap);
        mainImage.setOnTouchListener(new ImageTouchListener());

        // Returning true consumes every touch that reaches the frame itself, and each such touch
        // hides the handles of all stickers. Tapping empty frame space therefore deselects every
        // sticker.
        mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideStickerControls();
                return true;
            }
        });

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by 255 gives the alpha: progress 255 gives 1.0 (opaque), 128 gives
                // about 0.502, and 0 makes the photo invisible while the background stays visible.
                mainImage.setAlpha(progress / 255.0f);
                Log.e("alpha", String.valueOf(progress / 255.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The client is built here but is connected only in onStart and disconnected in onStop.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    /**
     * Creates a fresh interstitial using the placement id from the fb_interstitial string and
     * starts loading it. Every listener callback is empty, so readiness is checked only through
     * isAdLoaded in showInterstitialAd.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading is asynchronous. If the ad has not finished loading when a save completes,
        // showInterstitialAd shows nothing.
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only when an instance exists and has finished loading; otherwise it returns
     * without doing anything, so callers need no checks of their own.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Finds the effect thumbnails, routes their clicks to onClick, and applies to each the
     * EffectFilters method with the same number. onClick later applies that same method to
     * mainImage when the thumbnail is tapped.
     */
    private void bindEffectViews() {

        effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);

        effectOriginalImage = (ImageView) findViewById(R.id.ef_original);
        effectOriginalImage.setOnClickListener(this);
        effect1Image = (ImageView) findViewById(R.id.ef1);
        effect1Image.setOnClickListener(this);
        effect2Image = (ImageView) findViewById(R.id.ef2);
        effect2Image.setOnClickListener(this);
        effect3Image = (ImageView) findViewById(R.id.ef3);
        effect3Image.setOnClickListener(this);
        effect4Image = (ImageView) findViewById(R.id.ef4);
        effect4Image.setOnClickListener(this);
        effect5Image = (ImageView) findViewById(R.id.ef5);
        effect5Image.setOnClickListener(this);
        effect6Image = (ImageView) findViewById(R.id.ef6);
        effect6Image.setOnClickListener(this);
        effect7Image = (ImageView) findViewById(R.id.ef7);
        effect7Image.setOnClickListener(this);
        effect8Image = (ImageView) findViewById(R.id.ef8);
        effect8Image.setOnClickListener(this);
        effect9Image = (ImageView) findViewById(R.id.ef9);
        effect9Image.setOnClickListener(this);

        effect12Image = (ImageView) findViewById(R.id.ef12);
        effect12Image.setOnClickListener(this);
        effect13Image = (ImageView) findViewById(R.id.ef13);
        effect13Image.setOnClickListener(this);
        effect14Image = (ImageView) findViewById(R.id.ef14);
        effect14Image.setOnClickListener(this);
        effect15Image = (ImageView) findViewById(R.id.ef15);
        effect15Image.setOnClickListener(this);
        effect16Image = (ImageView) findViewById(R.id.ef16);
        effect16Image.setOnClickListener(this);
        effect17Image = (ImageView) findViewById(R.id.ef17);
        effect17Image.setOnClickListener(this);
        effect18Image = (ImageView) findViewById(R.id.ef18);
        effect18Image.setOnClickListener(this);
        effect19Image = (ImageView) findViewById(R.id.ef19);
        effect19Image.setOnClickListener(this);
        effect20Image = (ImageView) findViewById(R.id.ef20);
        effect20Image.setOnClickListener(this);
        effect21Image = (ImageView) findViewById(R.id.ef21);
        effect21Image.setOnClickListener(this);
        effect22Image = (ImageView) findViewById(R.id.ef22);
        effect22Image.setOnClickListener(this);

        // The filters are applied here, before any thumbnail holds a picture. The ivSetEffect case
        // in onClick gives the thumbnails originalBitmap each time the panel is toggled.
        EffectFilters.applyOriginal(effectOriginalImage);
        EffectFilters.applyEffect1(effect1Image);
        EffectFilters.applyEffect2(effect2Image);
        EffectFilters.applyEffect3(effect3Image);
        EffectFilters.applyEffect4(effect4Image);
        EffectFilters.applyEffect5(effect5Image);
        EffectFilters.applyEffect6(effect6Image);
        EffectFilters.applyEffect7(effect7Image);
        EffectFilters.applyEffect8(effect8Image);
        EffectFilters.applyEffect9(effect9Image);

        EffectFilters.applyEffect12(effect12Image);
        EffectFilters.applyEffect13(effect13Image);
        EffectFilters.applyEffect14(effect14Image);
        EffectFilters.applyEffect15(effect15Image);
        EffectFilters.applyEffect16(effect16Image);
        EffectFilters.applyEffect17(effect17Image);
        EffectFilters.applyEffect18(effect18Image);
        EffectFilters.applyEffect19(effect19Image);
        EffectFilters.applyEffect20(effect20Image);
        EffectFilters.applyEffect21(effect21Image);
        EffectFilters.applyEffect22(effect22Image);

        // The effect strip starts hidden, which matches effectPanelHidden starting as true.
        effectScroll.setVisibility(View.GONE);


    }


    /**
     * Looks up the editor's views and registers this activity as the click listener for each
     * button. onCreate calls it before any code that uses mainImage, mainFrame or alphaSeekBar.
     */
    private void bindViews() {
        backgroundPanel = (LinearLayout) findViewById(R.id.llSetBackGround);
        effectPanel = (LinearLayout) findViewById(R.id.ll_effect_list);
        backgroundThumb1 = (ImageView) findViewById(R.id.ivbb1);
        backgroundThumb1.setOnClickListener(this);
        backgroundThumb2 = (ImageView) findViewById(R.id.ivbb2);
        backgroundThumb2.setOnClickListener(this);
        backgroundThumb3 = (ImageView) findViewById(R.id.ivbb3);
        backgroundThumb3.setOnClickListener(this);
        backgroundThumb4 = (ImageView) findViewById(R.id.ivbb4);
        backgroundThumb4.setOnClickListener(this);
        backgroundThumb5 = (ImageView) findViewById(R.id.ivbb5);
        backgroundThumb5.setOnClickListener(this);
        backgroundThumb6 = (ImageView) findViewById(R.id.ivbb6);
        backgroundThumb6.setOnClickListener(this);
        backgroundThumb7 = (ImageView) findViewById(R.id.ivbb7);
        backgroundThumb7.setOnClickListener(this);
        backgroundThumb8 = (ImageView) findViewById(R.id.ivbb8);
        backgroundThumb8.setOnClickListener(this);
        backgroundThumb9 = (ImageView) findViewById(R.id.ivbb9);
        backgroundThumb9.setOnClickListener(this);
        backgroundThumb10 = (ImageView) findViewById(R.id.ivbb10);
        backgroundThumb10.setOnClickListener(this);
        backgroundThumb11 = (ImageView) findViewById(R.id.ivbb11);
        backgroundThumb11.setOnClickListener(this);
        backgroundThumb12 = (ImageView) findViewById(R.id.ivbb12);
        backgroundThumb12.setOnClickListener(this);
        backgroundThumb13 = (ImageView) findViewById(R.id.ivbb13);
        backgroundThumb13.setOnClickListener(this);
        backgroundThumb14 = (ImageView) findViewById(R.id.ivbb14);
        backgroundThumb14.setOnClickListener(this);
        backgroundThumb15 = (ImageView) findViewById(R.id.ivbb15);
        backgroundThumb15.setOnClickListener(this);
        backgroundThumb16 = (ImageView) findViewById(R.id.ivbb16);
        backgroundThumb16.setOnClickListener(this);
        backgroundThumb17 = (ImageView) findViewById(R.id.ivbb17);
        backgroundThumb17.setOnClickListener(this);
        backgroundThumb18 = (ImageView) findViewById(R.id.ivbb18);
        backgroundThumb18.setOnClickListener(this);
        backgroundThumb19 = (ImageView) findViewById(R.id.ivbb19);
        backgroundThumb19.setOnClickListener(this);
        backgroundThumb20 = (ImageView) findViewById(R.id.ivbb20);
        backgroundThumb20.setOnClickListener(this);
        noneBackgroundImage = (ImageView) findViewById(R.id.ivNone);
        noneBackgroundImage.setOnClickListener(this);
        // backgroundScroll has no click listener of its own; only the toggles in onClick show and
        // hide it.
        backgroundScroll = (HorizontalScrollView) findViewById(R.id.hsvSetBackGround);
        backgroundColorImage = (ImageView) findViewById(R.id.ivSetBackGroundColor);
        backgroundColorImage.setOnClickListener(this);
        // The change listener for this seek bar is attached in onCreate, not here.
        alphaSeekBar = (SeekBar) findViewById(R.id.sbSetImageAlpha);
        alphaToggleImage = (ImageView) findViewById(R.id.ivSetAlpha);
        alphaToggleImage.setOnClickListener(this);

        backgroundToggleImage = (ImageView) findViewById(R.id.ivSetBackGround);
        backgroundToggleImage.setOnClickListener(this);

        // mainImage receives its bitmap and its touch listener in onCreate.
        mainImage = (ImageView) findViewById(R.id.ivMainImage);

        doneImage = (ImageView) findViewById(R.id.ivDone);
        doneImage.setOnClickListener(this);

        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        backgroundImage = (ImageView) findViewById(R.id.ivBackGround);
        backgroundImage.setOnClickListener(this);
        effectToggleImage = (ImageView) findViewById(R.id.ivSetEffect);
        effectToggleImage.setOnClickListener(this);
        textToggleImage = (ImageView) findViewById(R.id.iv_Text);
        textToggleImage.setOnClickListener(this);

        stickerToggleImage = (ImageView) findViewById(R.id.iv_Sticker);
        stickerToggleImage.setOnClickListener(this);

        stickerStripLayout = (LinearLayout) findViewById(R.id.llHLSticker);
        mainStickerLayout = (LinearLayout) findViewById(R.id.llMainSticker);
        stickerBackButton = (ImageView) findViewById(R.id.HlBack);
        stickerBackButton.setOnClickListener(this);
        // The grid has no adapter until a sticker category is opened.
        stickerGrid = (GridView) findViewById(R.id.HLSticker);

        stickerStripLayout = (LinearLayout) findViewById(R.id.llHLSticker);
        textToggleImage = (ImageView) findViewById(R.id.iv_Text);
        textToggleImage.setOnClickListener(this);
        mainStickerLayout = (LinearLayout) findViewById(R.id.llMainSticker);

        stickerTypeOneImage = (ImageView) findViewById(R.id.sticker_type_01);
        stickerTypeOneImage.setOnClickListener(this);
        stickerTypeFiveImage = (ImageView) findViewById(R.id.sticker_type_05);
        stickerTypeFiveImage.setOnClickListener(this);
        stickerTypeSixImage = (ImageView) findViewById(R.id.sticker_type_06);
        stickerTypeSixImage.setOnClickListener(this);
        stickerTypeSevenImage = (ImageView) findViewById(R.id.sticker_type_07);
        stickerTypeSevenImage.setOnClickListener(this);
        stickerTypeEightImage = (ImageView) findViewById(R.id.sticker_type_08);
        stickerTypeEightImage.setOnClickListener(this);
    }


    /**
     * Adds a sticker only for a RESULT_OK from the editor started with textRequestCode. A
     * cancelled editor, or any other request code, leaves the frame unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == textRequestCode) {
            addTextSticker();
        }
    }

    /**
     * Single dispatch point for every button on the screen, switching on the id of the clicked
     * view. An id with no matching case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**< separate for background image*/
            case R.id.ivbb1:
                backgroundImage.setImageResource(R.drawable.b1);
                break;
            case R.id.ivbb2:
                backgroundImage.setImageResource(R.drawable.b2);
                break;
            case R.id.ivbb3:
                backgroundImage.setImageResource(R.drawable.b3);
                break;
            case R.id.ivbb4:
                backgroundImage.setImageResource(R.drawable.b4);
                break;
            case R.id.ivbb5:
                backgroundImage.setImageResource(R.drawable.b5);
                break;
            case R.id.ivbb6:
                backgroundImage.setImageResource(R.drawable.b6);
                break;
            case R.id.ivbb7:
                backgroundImage.setImageResource(R.drawable.b7);
                break;
            case R.id.ivbb8:
                backgroundImage.setImageResource(R.drawable.b8);
                break;
            case R.id.ivbb9:
                backgroundImage.setImageResource(R.drawable.b9);
                break;
            case R.id.ivbb10:
                backgroundImage.setImageResource(R.drawable.b10);
                break;
            case R.id.ivbb11:
                backgroundImage.setImageResource(R.drawable.b11);
                break;
            case R.id.ivbb12:
                backgroundImage.setImageResource(R.drawable.b12);
                break;
            case R.id.ivbb13:
                backgroundImage.setImageResource(R.drawable.b13);
                break;
            case R.id.ivbb14:
                backgroundImage.setImageResource(R.drawable.b14);
                break;
            case R.id.ivbb15:
                backgroundImage.setImageResource(R.drawable.b15);
                break;
            case R.id.ivbb16:
                backgroundImage.setImageResource(R.drawable.b16);
                break;
            case R.id.ivbb17:
                backgroundImage.setImageResource(R.drawable.b17);
                break;
            case R.id.ivbb18:
                backgroundImage.setImageResource(R.drawable.b18);
                break;
            case R.id.ivbb19:
                backgroundImage.setImageResource(R.drawable.b19);
                break;
            case R.id.ivbb20:
                backgroundImage.setImageResource(R.drawable.b20);
                break;
            case R.id.ivNone:
                // Clearing the bitmap lets the view's background colour show through, and white
                // serves as the blank background.
                backgroundImage.setImageBitmap(null);
                backgroundImage.setBackgroundColor(Color.WHITE);
                break;
            case R.id.iv_Text:
                // Closes every panel and resets all four flags before leaving for the text editor,
                // so the screen is clear when the user returns. The editor's reply arrives in
                // onActivityResult.
                hideStickerControls();
                backgroundPanelHidden = effectPanelHidden = alphaPanelHidden = stickerPanelHidden = true;
                mainStickerLayout.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, TextDemoActivity.class), textRequestCode);
                break;
            case R.id.iv_Sticker:
                // All four panel buttons follow the same toggle pattern. Each flips its own flag
                // and visibility, then forces the other three flags to true and hides their views,
                // keeping the flags in step with what is visible. For example, if the sticker bar
                // is open and alpha is tapped, stickerPanelHidden goes back to true. The next
                // sticker tap then opens the bar again instead of closing it.
                hideStickerControls();
                if (stickerPanelHidden) {
                    stickerPanelHidden = false;
                    mainStickerLayout.setVisibility(View.VISIBLE);
                } else {
                    stickerPanelHidden = true;
                    mainStickerLayout.setVisibility(View.GONE);
                }
                backgroundPanelHidden = effectPanelHidden = alphaPanelHidden = true;
                alphaSeekBar.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                backgroundScroll.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                break;
            case R.id.HlBack:
                // Closes only the grid strip; the category bar stays open.
                hideStickerControls();
                stickerStripLayout.setVisibility(View.GONE);
                break;
            case R.id.sticker_type_01:
                // Each category button shows the grid strip and swaps in that category's adapter
                // and listener. Later taps on the grid add stickers from this category until
                // another category is chosen.
                hideStickerControls();
                stickerStripLayout.setVisibility(View.VISIBLE);
                showDefaultStickers();
                break;
            case R.id.sticker_type_05:
                hideStickerControls();
                stickerStripLayout.setVisibility(View.VISIBLE);
                showLoveStickers();
                break;
            case R.id.sticker_type_06:
                hideStickerControls();
                stickerStripLayout.setVisibility(View.VISIBLE);
                showMonsterStickers();
                break;
            case R.id.sticker_type_07:
                hideStickerControls();
                stickerStripLayout.setVisibility(View.VISIBLE);
                showCandyStickers();
                break;
            case R.id.sticker_type_08:
                hideStickerControls();
                stickerStripLayout.setVisibility(View.VISIBLE);
                showEmojiStickers();
                break;
            case R.id.ivBack:
                // Leaves the editor without saving; nothing in this class keeps the edits.
                finish();
                break;
            case R.id.ivDone:
                // The panels and sticker handles are hidden before the task starts, because
                // onPreExecute captures mainFrame, which holds the sticker views.
                backgroundPanelHidden = effectPanelHidden = alphaPanelHidden = stickerPanelHidden = true;
                backgroundScroll.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                hideStickerControls();
                // execute runs onPreExecute immediately on this thread, then doInBackground on a
                // worker thread, then onPostExecute back on the UI thread.
                new SaveImageTask(this).execute();
                break;
            case R.id.ivSetBackGroundColor:
                openColorPicker();
                break;
            case R.id.ivSetAlpha:
                // The alpha toggle shows or hides only the seek bar. The progress, and with it
                // mainImage's alpha, stays where the user left it across hide and show.
                if (alphaPanelHidden) {
                    alphaPanelHidden = false;
                    alphaSeekBar.setVisibility(View.VISIBLE);
                } else {
                    alphaPanelHidden = true;
                    alphaSeekBar.setVisibility(View.GONE);
                }
                backgroundPanelHidden = effectPanelHidden = stickerPanelHidden = true;
                effectScroll.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                backgroundScroll.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                break;
            case R.id.ivSetBackGround:
                // The background toggle shows or hides the scroll strip and its container
                // together.
                if (backgroundPanelHidden) {
                    backgroundPanelHidden = false;
                    backgroundScroll.setVisibility(View.VISIBLE);
                    backgroundPanel.setVisibility(View.VISIBLE);
                } else {
                    backgroundPanelHidden = true;
                    backgroundScroll.setVisibility(View.GONE);
                    backgroundPanel.setVisibility(View.GONE);
                }
                effectPanelHidden = alphaPanelHidden = stickerPanelHidden = true;
                effectPanel.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                break;
            case R.id.ivSetEffect:
                // Every tap, whether it opens or closes the panel, first puts originalBitmap back
                // into all effect thumbnails. The previews therefore come from the unedited
                // picture, whatever filter mainImage currently shows.
                hideStickerControls();
                effectOriginalImage.setImageBitmap(originalBitmap);
                effect1Image.setImageBitmap(originalBitmap);
                effect2Image.setImageBitmap(originalBitmap);
                effect3Image.setImageBitmap(originalBitmap);
                effect4Image.setImageBitmap(originalBitmap);
                effect5Image.setImageBitmap(originalBitmap);
                effect6Image.setImageBitmap(originalBitmap);
                effect7Image.setImageBitmap(originalBitmap);
                effect8Image.setImageBitmap(originalBitmap);
                effect9Image.setImageBitmap(originalBitmap);

                effect12Image.setImageBitmap(originalBitmap);
                effect13Image.setImageBitmap(originalBitmap);
                effect14Image.setImageBitmap(originalBitmap);
                effect15Image.setImageBitmap(originalBitmap);
                effect16Image.setImageBitmap(originalBitmap);
                effect17Image.setImageBitmap(originalBitmap);
                effect18Image.setImageBitmap(originalBitmap);
                effect19Image.setImageBitmap(originalBitmap);
                effect20Image.setImageBitmap(originalBitmap);
                effect21Image.setImageBitmap(originalBitmap);
                effect22Image.setImageBitmap(originalBitmap);
                if (effectPanelHidden) {
                    effectPanelHidden = false;
                    effectScroll.setVisibility(View.VISIBLE);
                    effectPanel.setVisibility(View.VISIBLE);
                } else {
                    effectPanelHidden = true;
                    effectScroll.setVisibility(View.GONE);
                    effectPanel.setVisibility(View.GONE);
                }
                backgroundPanelHidden = alphaPanelHidden = stickerPanelHidden = true;
                backgroundScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                break;
            case R.id.ef1:
                // Each effect thumbnail passes mainImage to the EffectFilters method with its own
                // number, the same method bindEffectViews used to style that thumbnail.
                EffectFilters.applyEffect1(mainImage);
                break;
            case R.id.ef2:
                EffectFilters.applyEffect2(mainImage);
                break;
            case R.id.ef3:
                EffectFilters.applyEffect3(mainImage);
                break;
            case R.id.ef4:
                EffectFilters.applyEffect4(mainImage);
                break;
            case R.id.ef5:
                EffectFilters.applyEffect5(mainImage);
                break;
            case R.id.ef6:
                EffectFilters.applyEffect6(mainImage);
                break;
            case R.id.ef7:
                EffectFilters.applyEffect7(mainImage);
                break;
            case R.id.ef8:
                EffectFilters.applyEffect8(mainImage);
                break;
            case R.id.ef9:
                EffectFilters.applyEffect9(mainImage);
                break;

            case R.id.ef12:
                EffectFilters.applyEffect12(mainImage);
                break;
            case R.id.ef13:
                EffectFilters.applyEffect13(mainImage);
                break;
            case R.id.ef14:
                EffectFilters.applyEffect14(mainImage);
                break;
            case R.id.ef15:
                EffectFilters.applyEffect15(mainImage);
                break;
            case R.id.ef16:
                EffectFilters.applyEffect16(mainImage);
                break;
            case R.id.ef17:
                EffectFilters.applyEffect17(mainImage);
                break;
            case R.id.ef18:
                EffectFilters.applyEffect18(mainImage);
                break;
            case R.id.ef19:
                EffectFilters.applyEffect19(mainImage);
                break;
            case R.id.ef20:
                EffectFilters.applyEffect20(mainImage);
                break;
            case R.id.ef21:
                EffectFilters.applyEffect21(mainImage);
                break;
            case R.id.ef22:
                EffectFilters.applyEffect22(mainImage);
                break;

            case R.id.ef_original:
                // Passes mainImage to applyOriginal, the same method used on the first thumbnail.
                EffectFilters.applyOriginal(mainImage);
                break;
        }
    }

    /**
     * Looks up each recorded id inside mainFrame and hides that sticker's control items. An id
     * with no view, or one whose view is not a StickerView, is skipped by the instanceof check,
     * which is also false for null. When ids repeat, findViewById returns the first match, so a
     * later view with the same id is not reached.
     */
    private void hideStickerControls() {
        for (int i = 0; i < addedStickerIds.size(); i++) {
            View v = mainFrame.findViewById(addedStickerIds.get(i));
            if (v instanceof StickerView) {
                StickerView sv = (StickerView) v;
                sv.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Raw AsyncTask started with no arguments from the Done button. It shows a blocking dialog,
     * captures and saves the frame, and then moves to ShareImageActivity if the file was written.
     */
    private class SaveImageTask extends AsyncTask {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progressDialog;
        Context context;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        /**
         * Runs on a worker thread and ignores its parameters. onPostExecute decides what to do
         * from savedImagePath, not from the value returned here.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return saveTrimmedImage(params);
        }

        @Override
        protected void onPreExecute() {

            // setCancelable(false) keeps the dialog open until onPostExecute dismisses it, so back
            // presses do not close it while the file is being written.
            progressDialog = ProgressDialog.show(SetBackGroundActivity.this, "Please Wait", "Saving Image");
            progressDialog.setCancelable(false);
            // Views may only be drawn on the UI thread, so the frame is captured here and only
            // the file is written in the background. trimmedImage is static and is already
            // assigned when ShareImageActivity starts.
            trimmedImage = trimBitmap();
        }

        /**
         * Writes the static trimmedImage, which onPreExecute set before this method runs, and
         * returns that same bitmap.
         */
        protected Bitmap saveTrimmedImage(Object[] params) {
            saveBitmap(trimmedImage);
            return trimmedImage;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after saveBitmap returns, whether or not the write succeeded.
            progressDialog.dismiss();
            // A failed write leaves savedImagePath null, and the editor stays open.
            if (savedImagePath != null) {
                Intent intent = new Intent(getApplicationContext(), ShareImageActivity.class);
                startActivity(intent);
            }
            // The ad is requested after a successful save and after a failed one alike.
            showInterstitialAd();
        }
    }

    /**
     * Writes bmp as a JPEG into AppInfo.folderName under external storage, named after the current
     * time, and then asks the media scanner to index the file. It runs on the worker thread from
     * doInBackground, so the toasts and the permission request are posted through runOnUiThread.
     * Any exception is caught here: the path is reset and a failure toast is shown, and nothing is
     * thrown to the caller.
     */
    private void saveBitmap(Bitmap bmp) {
        // requestPermissions returns at once and delivers its answer through a callback, so the
        // write below goes ahead in this same call.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            runOnUiThread(() -> ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 20));
        }

        Log.v("TAG", "saveImageInCache is called");
        // mkdirs creates AppInfo.folderName and any missing parent directories. Its result is not
        // checked; if the directory cannot be made, the failure appears as an exception from
        // FileOutputStream below.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(externalStorageDirectory.getAbsolutePath() + "/" + AppInfo.folderName);
        dir.mkdirs();
        // The file name is eight date digits, an underscore and six time digits, followed by
        // .jpeg. Two saves within the same second get the same name, and FileOutputStream then
        // overwrites the earlier file.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File to = new File(dir, date + ".jpeg");
        String url = "file://" + externalStorageDirectory.getAbsolutePath() + "/" + AppInfo.folderName + "/" + date + ".jpeg";
        // savedImagePath is static and is assigned before the stream is opened. A failed write
        // sets it back to null.
        savedImagePath=externalStorageDirectory.getAbsolutePath() + "/" + AppInfo.folderName + "/" + date + ".jpeg";
        Log.e("_url",savedImagePath);
        Log.d("cache uri=", url);
        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(to);
            // Quality 100 is the highest JPEG setting. JPEG stores no alpha channel, so the
            // capture's transparency is not kept in the file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The scan broadcast asks the media scanner to index the new file so that gallery apps
            // can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            e.printStackTrace();
            savedImagePath = null;
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Builds a dialog through the builder chain below and shows it, passing it selectedColor. The
     * handler registered with the "ok" label clears backgroundImage's bitmap and paints its
     * background with the colour it receives; the other two handlers are empty.
     */
    private void openColorPicker() {
        com.a.a.a.b
                .a(this)
                .a(selectedColor)
                .a(com.a.a.c.a.FLOWER)
                .b(12)
                .a(new com.a.a.e() {
                    @Override
                    public void a(int selectedColor) {
                    }
                })
                .a("ok", new com.a.a.a.a() {
                    @Override
                    public void a(DialogInterface dialog, int selectedColor,
                                  Integer[] allColors) {
                        // The bitmap is cleared first so the new background colour is not covered
                        // by the previous image, as in the ivNone case.
                        backgroundImage.setImageBitmap(null);
                        backgroundImage.setBackgroundColor(selectedColor);
                    }
                })
                .a("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .a(true)
                .c(getResources().getColor(R.color.colorPrimary))
                .a()
                .show();
    }

    /**
     * Draws mainFrame into a bitmap through its drawing cache and measures the margins around the
     * non-transparent content. The caller gets the full-size capture, so the saved JPEG has
     * mainFrame's dimensions. It must run on the UI thread, which is why SaveImageTask calls it
     * from onPreExecute.
     */
    private Bitmap trimBitmap() {
        // Get the bitmap from the background layout

        mainFrame.setDrawingCacheEnabled(true);
        // The bitmap is taken while the cache is enabled, before setDrawingCacheEnabled(false)
        // below lets the view release that cache.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrame.setDrawingCacheEnabled(false);

        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        // smallX and smallY are 0, and largeX and largeY are the full size, so the offsets below
        // reduce to i, j, width - i and height - j.
        int smallX = 0, largeX = imgWidth, smallY = 0, largeY = imgHeight;

        int i, j;
        int firstX, lastX, firstY, lastY;

        // All four margins start at the full extent and only ever shrink. If no pixel qualifies,
        // they stay there and the crop width becomes width - 2 * width, a negative value that
        // Bitmap.createBitmap rejects with IllegalArgumentException.
        firstX = imgWidth;
        lastX = imgWidth;
        firstY = imgHeight;
        lastY = imgHeight;
        // The scan calls getPixel once per pixel, column by column. A 1080 x 1080 capture means
        // 1,166,400 calls on the UI thread, in SaveImageTask's onPreExecute.
        for (i = 0; i < imgWidth; i++) {

            for (j = 0; j < imgHeight; j++) {

                // The comparison is with the exact value 0, so only fully cleared pixels count as
                // empty. For example, take a 10 x 10 capture whose content spans columns 2 to 7
                // and rows 3 to 8. That gives firstX = 2, lastX = 10 - 7 = 3, firstY = 3 and lastY
                // = 10 - 8 = 2, so the crop sits at (2, 3) and measures 10 - 2 - 3 = 5 by 10 - 3 -
                // 2 = 5.
                if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i - smallX < firstX) {
                        firstX = i - smallX;
                    }

                    if (largeX - i < lastX) {
                        lastX = largeX - i;
                    }

                    if (j - smallY < firstY) {
                        firstY = j - smallY;
                    }

                    if (largeY - j < lastY) {
                        lastY = largeY - j;
                    }
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + firstX + " right:" + lastX + " top:" + firstY + " bottom:" + lastY);

        // The cropped bitmap is created but the untrimmed one is returned
        Bitmap.createBitmap(bitmap, firstX, firstY,
                imgWidth - firstX - lastX, imgHeight - firstY - lastY);
        return bitmap;
    }

    /**
     * Fills the shared grid with the default category and installs a listener for taps on it. Each
     * tap builds a StickerView from the tapped resource, gives it a random non-negative id,
     * records the id, adds the view to mainFrame and closes the strip. The other category methods
     * below repeat this flow with their own lists.
     */
    private void showDefaultStickers() {
        loadDefaultStickerList();
        stickerAdapter = new StickerAdapter(this, defaultStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addedStickerView = new StickerView(SetBackGroundActivity.this, stickerControlListener);
                // position indexes defaultStickerIds, the same list the adapter was built from.
                // Rebuilding the list and the adapter together keeps the two aligned.
                selectedStickerResId = defaultStickerIds.get(position);
                addedStickerView.setImageResource(selectedStickerResId);
                Random r = new Random();
                // nextInt can return a negative value, and x - 2x equals -x, so -5 becomes 5.
                // Integer.MIN_VALUE has no positive counterpart and wraps back to itself. Because
                // ids are random, two stickers can receive the same one.
                stickerId = r.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (2 * stickerId);
                }
                addedStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);
                // Clicking a sticker shows its own control items. A tap on empty frame space, most
                // panel and category buttons, or the StickerControls listener hides them again.
                addedStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                // The view is added last, so a new sticker is drawn above the photo and every
                // earlier sticker.
                mainFrame.addView(addedStickerView);
                // The strip closes after one pick, so each further sticker needs a category button
                // tapped again.
                stickerStripLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Wraps the static TextDemoActivity.textBitmap in a new StickerView, using the same random-id,
     * record, click and add steps as the picture stickers. It is called only from onActivityResult
     * after a RESULT_OK.
     */
    private void addTextSticker() {
        addedStickerView = new StickerView(getApplicationContext(), stickerControlListener);
        // textBitmap must hold the rendered text by the time the editor returns RESULT_OK.
        addedStickerView.setImageBitmap(TextDemoActivity.textBitmap);
        Random r = new Random();
        stickerId = r.nextInt();
        if (stickerId < 0) {
            stickerId = stickerId - (2 * stickerId);
        }
        addedStickerView.setId(stickerId);
        addedStickerIds.add(stickerId);
        addedStickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerView) v).setControlItemsHidden(false);
            }
        });
        // Unlike the picture stickers, nothing here changes the visibility of the sticker strip.
        mainFrame.addView(addedStickerView);
    }


    /**
     * Same flow as showDefaultStickers, with loveStickerIds serving as both the adapter's data and
     * the position lookup.
     */
    private void showLoveStickers() {
        loadLoveStickerList();
        stickerAdapter = new StickerAdapter(this, loveStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addedStickerView = new StickerView(SetBackGroundActivity.this, stickerControlListener);
                selectedStickerResId = loveStickerIds.get(position);
                addedStickerView.setImageResource(selectedStickerResId);
                Random r = new Random();
                stickerId = r.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (2 * stickerId);
                }
                addedStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);
                addedStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(addedStickerView);
                stickerStripLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showDefaultStickers, with monsterStickerIds serving as both the adapter's data
     * and the position lookup.
     */
    private void showMonsterStickers() {
        loadMonsterStickerList();
        stickerAdapter = new StickerAdapter(this, monsterStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addedStickerView = new StickerView(SetBackGroundActivity.this, stickerControlListener);
                selectedStickerResId = monsterStickerIds.get(position);
                addedStickerView.setImageResource(selectedStickerResId);
                Random r = new Random();
                stickerId = r.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (2 * stickerId);
                }
                addedStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);
                addedStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(addedStickerView);
                stickerStripLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showDefaultStickers, with candyStickerIds serving as both the adapter's data
     * and the position lookup.
     */
    private void showCandyStickers() {
        loadCandyStickerList();
        stickerAdapter = new StickerAdapter(this, candyStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addedStickerView = new StickerView(SetBackGroundActivity.this, stickerControlListener);
                selectedStickerResId = candyStickerIds.get(position);
                addedStickerView.setImageResource(selectedStickerResId);
                Random r = new Random();
                stickerId = r.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (2 * stickerId);
                }
                addedStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);
                addedStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(addedStickerView);
                stickerStripLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showDefaultStickers, with emojiStickerIds serving as both the adapter's data
     * and the position lookup.
     */
    private void showEmojiStickers() {
        loadEmojiStickerList();
        stickerAdapter = new StickerAdapter(this, emojiStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addedStickerView = new StickerView(SetBackGroundActivity.this, stickerControlListener);
                selectedStickerResId = emojiStickerIds.get(position);
                addedStickerView.setImageResource(selectedStickerResId);
                Random r = new Random();
                stickerId = r.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (2 * stickerId);
                }
                addedStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);
                addedStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(addedStickerView);
                stickerStripLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the list on every call with 23 resources, sti38 to sti60. The order here is the
     * order of the grid cells.
     */
    private void loadDefaultStickerList() {
        defaultStickerIds = new ArrayList<>();
        defaultStickerIds.add(R.drawable.sti38);
        defaultStickerIds.add(R.drawable.sti39);
        defaultStickerIds.add(R.drawable.sti40);
        defaultStickerIds.add(R.drawable.sti41);
        defaultStickerIds.add(R.drawable.sti42);
        defaultStickerIds.add(R.drawable.sti43);
        defaultStickerIds.add(R.drawable.sti44);
        defaultStickerIds.add(R.drawable.sti45);
        defaultStickerIds.add(R.drawable.sti46);
        defaultStickerIds.add(R.drawable.sti47);
        defaultStickerIds.add(R.drawable.sti48);
        defaultStickerIds.add(R.drawable.sti49);
        defaultStickerIds.add(R.drawable.sti50);

        defaultStickerIds.add(R.drawable.sti51);
        defaultStickerIds.add(R.drawable.sti52);
        defaultStickerIds.add(R.drawable.sti53);
        defaultStickerIds.add(R.drawable.sti54);
        defaultStickerIds.add(R.drawable.sti55);
        defaultStickerIds.add(R.drawable.sti56);
        defaultStickerIds.add(R.drawable.sti57);
        defaultStickerIds.add(R.drawable.sti58);
        defaultStickerIds.add(R.drawable.sti59);
        defaultStickerIds.add(R.drawable.sti60);
    }

    /**
     * Thirty-six love_ resources, numbered 1 to 36, rebuilt on each call in grid order.
     */
    private void loadLoveStickerList() {
        loveStickerIds = new ArrayList<>();
        loveStickerIds.add(R.drawable.love_1);
        loveStickerIds.add(R.drawable.love_2);
        loveStickerIds.add(R.drawable.love_3);
        loveStickerIds.add(R.drawable.love_4);
        loveStickerIds.add(R.drawable.love_5);
        loveStickerIds.add(R.drawable.love_6);
        loveStickerIds.add(R.drawable.love_7);
        loveStickerIds.add(R.drawable.love_8);
        loveStickerIds.add(R.drawable.love_9);
        loveStickerIds.add(R.drawable.love_10);
        loveStickerIds.add(R.drawable.love_11);
        loveStickerIds.add(R.drawable.love_12);
        loveStickerIds.add(R.drawable.love_13);
        loveStickerIds.add(R.drawable.love_14);
        loveStickerIds.add(R.drawable.love_15);
        loveStickerIds.add(R.drawable.love_16);
        loveStickerIds.add(R.drawable.love_17);
        loveStickerIds.add(R.drawable.love_18);
        loveStickerIds.add(R.drawable.love_19);
        loveStickerIds.add(R.drawable.love_20);
        loveStickerIds.add(R.drawable.love_21);
        loveStickerIds.add(R.drawable.love_22);
        loveStickerIds.add(R.drawable.love_23);
        loveStickerIds.add(R.drawable.love_24);
        loveStickerIds.add(R.drawable.love_25);
        loveStickerIds.add(R.drawable.love_26);
        loveStickerIds.add(R.drawable.love_27);
        loveStickerIds.add(R.drawable.love_28);
        loveStickerIds.add(R.drawable.love_29);
        loveStickerIds.add(R.drawable.love_30);
        loveStickerIds.add(R.drawable.love_31);
        loveStickerIds.add(R.drawable.love_32);
        loveStickerIds.add(R.drawable.love_33);
        loveStickerIds.add(R.drawable.love_34);
        loveStickerIds.add(R.drawable.love_35);
        loveStickerIds.add(R.drawable.love_36);
    }

    /**
     * Twenty-eight monster_ resources, rebuilt on each call in grid order.
     */
    private void loadMonsterStickerList() {
        monsterStickerIds = new ArrayList<>();
        monsterStickerIds.add(R.drawable.monster_01);
        monsterStickerIds.add(R.drawable.monster_02);
        monsterStickerIds.add(R.drawable.monster_03);
        monsterStickerIds.add(R.drawable.monster_04);
        monsterStickerIds.add(R.drawable.monster_05);
        monsterStickerIds.add(R.drawable.monster_06);
        monsterStickerIds.add(R.drawable.monster_07);
        monsterStickerIds.add(R.drawable.monster_08);
        monsterStickerIds.add(R.drawable.monster_09);
        monsterStickerIds.add(R.drawable.monster_10);
        monsterStickerIds.add(R.drawable.monster_11);
        monsterStickerIds.add(R.drawable.monster_12);
        monsterStickerIds.add(R.drawable.monster_13);
        monsterStickerIds.add(R.drawable.monster_14);
        monsterStickerIds.add(R.drawable.monster_15);
        monsterStickerIds.add(R.drawable.monster_16);
        monsterStickerIds.add(R.drawable.monster_17);
        monsterStickerIds.add(R.drawable.monster_18);
        monsterStickerIds.add(R.drawable.monster_19);
        monsterStickerIds.add(R.drawable.monster_20);
        monsterStickerIds.add(R.drawable.monster_21);
        monsterStickerIds.add(R.drawable.monster_22);
        monsterStickerIds.add(R.drawable.monster_23);
        monsterStickerIds.add(R.drawable.monster_24);
        monsterStickerIds.add(R.drawable.monster_25);
        monsterStickerIds.add(R.drawable.monster_26);
        monsterStickerIds.add(R.drawable.monster_27);
        monsterStickerIds.add(R.drawable.monster_28);

    }

    /**
     * Twenty-one candy_ resources, rebuilt on each call in grid order.
     */
    private void loadCandyStickerList() {
        candyStickerIds = new ArrayList<>();
        candyStickerIds.add(R.drawable.candy_01);
        candyStickerIds.add(R.drawable.candy_02);
        candyStickerIds.add(R.drawable.candy_03);
        candyStickerIds.add(R.drawable.candy_04);
        candyStickerIds.add(R.drawable.candy_05);
        candyStickerIds.add(R.drawable.candy_06);
        candyStickerIds.add(R.drawable.candy_07);
        candyStickerIds.add(R.drawable.candy_08);
        candyStickerIds.add(R.drawable.candy_09);
        candyStickerIds.add(R.drawable.candy_10);
        candyStickerIds.add(R.drawable.candy_11);
        candyStickerIds.add(R.drawable.candy_12);
        candyStickerIds.add(R.drawable.candy_13);
        candyStickerIds.add(R.drawable.candy_14);
        candyStickerIds.add(R.drawable.candy_15);
        candyStickerIds.add(R.drawable.candy_16);
        candyStickerIds.add(R.drawable.candy_17);
        candyStickerIds.add(R.drawable.candy_18);
        candyStickerIds.add(R.drawable.candy_19);
        candyStickerIds.add(R.drawable.candy_20);
        candyStickerIds.add(R.drawable.candy_21);
    }

    /**
     * Forty-nine emoji_ resources, numbered 001 to 049, rebuilt on each call in grid order.
     */
    private void loadEmojiStickerList() {
        emojiStickerIds = new ArrayList<>();
        emojiStickerIds.add(R.drawable.emoji_001);
        emojiStickerIds.add(R.drawable.emoji_002);
        emojiStickerIds.add(R.drawable.emoji_003);
        emojiStickerIds.add(R.drawable.emoji_004);
        emojiStickerIds.add(R.drawable.emoji_005);
        emojiStickerIds.add(R.drawable.emoji_006);
        emojiStickerIds.add(R.drawable.emoji_007);
        emojiStickerIds.add(R.drawable.emoji_008);
        emojiStickerIds.add(R.drawable.emoji_009);
        emojiStickerIds.add(R.drawable.emoji_010);
        emojiStickerIds.add(R.drawable.emoji_011);
        emojiStickerIds.add(R.drawable.emoji_012);
        emojiStickerIds.add(R.drawable.emoji_013);
        emojiStickerIds.add(R.drawable.emoji_014);
        emojiStickerIds.add(R.drawable.emoji_015);
        emojiStickerIds.add(R.drawable.emoji_016);
        emojiStickerIds.add(R.drawable.emoji_017);
        emojiStickerIds.add(R.drawable.emoji_018);
        emojiStickerIds.add(R.drawable.emoji_019);
        emojiStickerIds.add(R.drawable.emoji_020);
        emojiStickerIds.add(R.drawable.emoji_021);
        emojiStickerIds.add(R.drawable.emoji_022);
        emojiStickerIds.add(R.drawable.emoji_023);
        emojiStickerIds.add(R.drawable.emoji_024);
        emojiStickerIds.add(R.drawable.emoji_025);
        emojiStickerIds.add(R.drawable.emoji_026);
        emojiStickerIds.add(R.drawable.emoji_027);
        emojiStickerIds.add(R.drawable.emoji_028);
        emojiStickerIds.add(R.drawable.emoji_029);
        emojiStickerIds.add(R.drawable.emoji_030);
        emojiStickerIds.add(R.drawable.emoji_031);
        emojiStickerIds.add(R.drawable.emoji_032);
        emojiStickerIds.add(R.drawable.emoji_033);
        emojiStickerIds.add(R.drawable.emoji_034);
        emojiStickerIds.add(R.drawable.emoji_035);
        emojiStickerIds.add(R.drawable.emoji_036);
        emojiStickerIds.add(R.drawable.emoji_037);
        emojiStickerIds.add(R.drawable.emoji_038);
        emojiStickerIds.add(R.drawable.emoji_039);
        emojiStickerIds.add(R.drawable.emoji_040);
        emojiStickerIds.add(R.drawable.emoji_041);
        emojiStickerIds.add(R.drawable.emoji_042);
        emojiStickerIds.add(R.drawable.emoji_043);
        emojiStickerIds.add(R.drawable.emoji_044);
        emojiStickerIds.add(R.drawable.emoji_045);

        emojiStickerIds.add(R.drawable.emoji_046);
        emojiStickerIds.add(R.drawable.emoji_047);
        emojiStickerIds.add(R.drawable.emoji_048);
        emojiStickerIds.add(R.drawable.emoji_049);
    }


    /**
     * Describes this screen to App Indexing as a completed view action on a named page. Each call
     * builds a new object, and onStart and onStop each pass one to the index API.
     */
    public Action buildAction() {
        Thing page = new Thing.Builder()
                .setName("SetBackGround Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(page)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        // The client is connected before the App Indexing action starts. onStop ends the action
        // first and only then disconnects, the reverse order.
        super.onStart();
        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient, buildAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleApiClient, buildAction());
        googleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        // Loads a new interstitial each time the activity comes back to the foreground, including
        // on return from the text editor or from ShareImageActivity, so an ad may be ready by the
        // next save.
        super.onResume();
        loadInterstitialAd();
    }
}
