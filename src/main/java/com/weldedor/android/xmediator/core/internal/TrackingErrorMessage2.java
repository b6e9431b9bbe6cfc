/*
 * Lazily builds the log text for a failed tracking call, for example Error tracking event:
 * java.io.IOException: timeout.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class TrackingErrorMessage2 implements Function0 {

    public final Throwable error;

    public TrackingErrorMessage2(
            Throwable error
    ) {
        this.error = error;
    }

    @Override
    public final Object invoke() {
        return "Error tracking event: " + this.error;
    }
}
