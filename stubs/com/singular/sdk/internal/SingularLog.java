/*
 * Stands in for the Singular SDK's logger (com.singular.sdk.internal.SingularLog): a tagged logger
 * that writes to the Android log. Only the members the project calls.
 */
package com.singular.sdk.internal;

import android.util.Log;

public final class SingularLog {
    private final String tag;

    private SingularLog(String tag) {
        this.tag = tag;
    }

    public static SingularLog getLogger(String tag) {
        return new SingularLog(tag);
    }

    public int error(String message, Throwable throwable) {
        return Log.e(tag, message, throwable);
    }
}
