/*
 * The SDK's log: debug and info lines only when the host app's manifest turns syrira_debug on,
 * warnings always.
 */
package com.syrira.syriraSDK.utils.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Syrira";
    public static volatile boolean enabled;

    private Logger() {
    }

    public static void debug(String message) {
        if (enabled) Log.d(TAG, message);
    }

    public static void info(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public static void log(String message) {
        if (enabled) Log.v(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
