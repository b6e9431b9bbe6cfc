/*
 * Lazily produces the log line for a failed safeCall using only the throwable's message, which
 * prints as "null" when the throwable has none.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class SafeCallFailureMessage implements Function0 {
    public final Throwable error;

    public SafeCallFailureMessage(Throwable th) {
        this.error = th;
    }

    @Override
    public final Object invoke() {
        return "(HelperMethods) safeCall: " + this.error.getMessage();
    }
}
