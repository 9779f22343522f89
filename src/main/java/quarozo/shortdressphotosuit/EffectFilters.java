/*
 * Colour effects for an ImageView. Each public method builds a ColorMatrix, either from a private
 * builder or spelled out, sometimes chaining two with postConcat, and passes it to apply, which
 * sets it as the view's colour filter. A new filter replaces the old one, so effects never stack,
 * and applyOriginal clears the filter.
 */
package quarozo.shortdressphotosuit;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects. Each one is a colour filter on the ImageView, so it holds for whatever bitmap is
 * set on the view afterwards; applyOriginal takes it off.
 */
public class EffectFilters {

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        // Saturation 0 makes all three channels the same weighted mix of red, green and blue, so
        // every pixel turns grey.
        apply(imageView, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, sepia());
    }

    /** Invert. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself: a red of 200 turns to 55, and black turns to
        // white.
        apply(imageView, linear(-1, -1, -1, 255));
    }

    /** Warm. */
    public static void applyEffect4(ImageView imageView) {
        // Each channel is scaled by its own factor and clamped to 255: a red of 100 becomes 120
        // and a blue of 100 becomes 80.
        apply(imageView, scale(1.2f, 1.05f, 0.8f));
    }

    /** Cool. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(0.8f, 1.0f, 1.25f));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView imageView) {
        // Adds 50 to each channel, clamped: 220 becomes 255, not 270.
        apply(imageView, linear(1, 1, 1, 50));
    }

    /** Darker. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, scale(0.6f, 0.6f, 0.6f));
    }

    /** More contrast. */
    public static void applyEffect8(ImageView imageView) {
        // 1.5c - 64 leaves 128 at 128 and pushes values apart: 200 becomes 236, and 40 becomes 0
        // (clamped from -4).
        apply(imageView, linear(1.5f, 1.5f, 1.5f, -64));
    }

    /** Less contrast. */
    public static void applyEffect9(ImageView imageView) {
        // 0.6c + 51 pulls values toward the middle: 0 becomes 51 and 255 becomes 204.
        apply(imageView, linear(0.6f, 0.6f, 0.6f, 51));
    }

    /** Vivid: more saturation. */
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, saturation(2));
    }

    /** Faded: half the saturation. */
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, saturation(0.4f));
    }

    /** Red tint. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, scale(1.3f, 0.7f, 0.7f));
    }

    /** Green tint. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, scale(0.7f, 1.3f, 0.7f));
    }

    /** Blue tint. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, scale(0.7f, 0.7f, 1.3f));
    }

    /** Colours swapped round: red from blue, green from red, blue from green. */
    public static void applyEffect17(ImageView imageView) {
        // Rows give the output red, green, blue and alpha. The first four columns weigh the input
        // channels and the fifth adds an offset, so a single 1 in a row copies one input channel.
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Hue turned by a third: red from green, green from blue, blue from red. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Black and white: grey with hard contrast. */
    public static void applyEffect19(ImageView imageView) {
        ColorMatrix matrix = saturation(0);
        // postConcat applies the second matrix after the first, so a grey value g becomes 2.5g -
        // 190: 76 and below turn black, 178 and above turn white.
        matrix.postConcat(linear(2.5f, 2.5f, 2.5f, -190));
        apply(imageView, matrix);
    }

    /** Vintage: sepia, faded. */
    public static void applyEffect20(ImageView imageView) {
        ColorMatrix matrix = sepia();
        // Sepia first, then 0.7c + 40: 0 becomes 40 and 255 becomes about 218.
        matrix.postConcat(linear(0.7f, 0.7f, 0.7f, 40));
        apply(imageView, matrix);
    }

    /** Night: dark and blue. */
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, scale(0.4f, 0.5f, 0.9f));
    }

    /** Gold: red and green kept, blue taken out. */
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, scale(1.1f, 0.95f, 0.2f));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 1 leaves colours as they are, 0 gives grey, and values above 1 push
        // colours further from grey.
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix sepia() {
        return new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        return linear(red, green, blue, 0);
    }

    /** Each colour channel c becomes c * factor + offset. */
    private static ColorMatrix linear(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        // A new filter object is made on every call, and setColorFilter replaces whatever filter
        // the view had.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
