/*
 * Callback interface through which a StickerView asks its host screen to hide every sticker's
 * controls.
 */
package quarozo.shortdressphotosuit.TextStickerDemo;

/**
 * What a StickerView tells the screen that holds it.
 */
public class StickerControls {

    public interface StickerControlsListener {
        /** Every sticker's controls are to hide: a sticker is touched, or the touch missed it. */
        void onHideControls();
    }
}
