/*
 * Builds a log message for a throwable caught by safeCall, formatted with vj5.i and prefixed with
 * (HelperMethods).
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.vj5;
import unnamed.zu6;

public final class ErrorMessage implements zu6 {
    public final Throwable throwable;

    public ErrorMessage(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final Object invoke() {
        return "(HelperMethods) safeCall: " + vj5.i(this.throwable);
    }
}
