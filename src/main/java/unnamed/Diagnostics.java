/*
 * Reports a condition that should not happen (a bad argument) to the log, without throwing.
 */
package unnamed;

import android.util.Log;

public final class Diagnostics {

    private static final String TAG = "Diagnostics";

    public static void report(String message) {
        Log.e(TAG, message);
    }
}
