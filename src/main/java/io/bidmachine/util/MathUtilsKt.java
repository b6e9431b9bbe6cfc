/*
 * Raises negative values to zero and leaves zero and positive values unchanged; for float and
 * double, Math.max returns NaN when given NaN.
 */
package io.bidmachine.util;

public final class MathUtilsKt {
    public static final long clampNonNegativeLong(long value) {
        return Math.max(value, 0L);
    }

    public static final int clampNonNegativeInt(int value) {
        return Math.max(value, 0);
    }

    public static final float clampNonNegativeFloat(float value) {
        return Math.max(value, 0f);
    }

    public static final double clampNonNegativeDouble(double value) {
        return Math.max(value, 0.0);
    }
}
