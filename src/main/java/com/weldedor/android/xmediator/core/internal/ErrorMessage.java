/*
 * Builds a log message for a throwable caught by safeCall, formatted with ExceptionsKt.stackTraceToString and prefixed with
 * (HelperMethods).
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

public final class ErrorMessage implements Function0 {
    public final Throwable throwable;

    public ErrorMessage(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final Object invoke() {
        return "(HelperMethods) safeCall: " + ExceptionsKt.stackTraceToString(this.throwable);
    }
}
