/*
 * Lazily builds a log message from a throwable's message, prefixed with the safeCall label.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class ThrowableMessageSupplier implements Function0 {
    public final Throwable throwable;

    public ThrowableMessageSupplier(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final Object invoke() {
        // When getMessage returns null, string concatenation writes the word "null" here.
        return "(HelperMethods) safeCall: " + this.throwable.getMessage();
    }
}
