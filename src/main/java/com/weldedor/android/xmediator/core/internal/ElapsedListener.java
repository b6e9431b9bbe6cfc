/*
 * Callback that receives an elapsed duration in milliseconds.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ElapsedListener {
    void onElapsed(long elapsedMillis);
}
