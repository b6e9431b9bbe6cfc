/*
 * Exposes color helpers as static methods; most pass the packed color int to ColorUtils and return
 * its result unchanged, while getMaxChannel, toColorChannel and withAlpha$default add their own
 * arithmetic on top.
 */
package io.bidmachine.util;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

public final class ColorUtilsKt {
    @FloatRange(from = 0.0, to = 1.0)
    public static final float getRedFraction(@ColorInt int i) {
        return ColorUtils.getRedFraction(i);
    }

    @FloatRange(from = 0.0, to = 1.0)
    public static final float getGreenFraction(@ColorInt int i) {
        return ColorUtils.getGreenFraction(i);
    }

    @FloatRange(from = 0.0, to = 1.0)
    public static final float getBlueFraction(@ColorInt int i) {
        return ColorUtils.getBlueFraction(i);
    }

    @FloatRange(from = 0.0, to = 1.0)
    public static final float getMaxChannel(@ColorInt int i) {
        // Takes the largest of the values from the red, green and blue getters, so fractions of
        // 0.2, 0.7 and 0.4 yield 0.7.
        return Math.max(getRedFraction(i), Math.max(getGreenFraction(i), getBlueFraction(i)));
    }

    public static final int toColorChannel(@FloatRange(from = 0.0d, to = 1.0d) float fraction) {
        // Adding 0.5 before the int cast rounds to the nearest channel value instead of
        // truncating: 0.5 gives 127.5 + 0.5 = 128, and 1.0 gives 255.
        return (int) ((fraction * 255.0f) + 0.5f);
    }

    @ColorInt
    public static final int stripAlpha(@ColorInt int i) {
        return ColorUtils.stripAlpha(i);
    }

    @FloatRange(from = 0.0, to = 1.0)
    public static final float withAlpha(@ColorInt int i, float f) {
        return ColorUtils.withAlpha(i, f);
    }

    public static float withAlpha$default(int i, float f, int mask, Object marker) {
        // When bit 0 of mask is set, the alpha argument was left out, so f falls back to 0.0f
        // before delegating.
        if ((mask & 1) != 0) {
            f = 0.0f;
        }
        return withAlpha(i, f);
    }

    @ColorInt
    public static final int invertColor(@ColorInt int i) {
        return ColorUtils.invertColor(i);
    }

    @ColorInt
    public static final int toGrayscale(@ColorInt int i) {
        return ColorUtils.toGrayscale(i);
    }

    @ColorInt
    public static final int getContrastingColor(@ColorInt int i) {
        return ColorUtils.getContrastingColor(i);
    }
}
