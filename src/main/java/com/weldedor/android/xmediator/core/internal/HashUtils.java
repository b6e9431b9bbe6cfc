/*
 * Returns (result + hash of value) * prime; int overflow wraps silently.
 */
package com.weldedor.android.xmediator.core.internal;

public final class HashUtils {
    public static int combineHash(String value, int result, int prime) {
        result = value.hashCode() + result;
        return result * prime;
    }
}
