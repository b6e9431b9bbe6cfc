/*
 * Coroutine exception handler registered under the given key. It logs every uncaught Throwable as
 * a TrackingErrorMessage in the tracking log category and does nothing else with it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import unnamed.la3;
import unnamed.m3;
import unnamed.va3;

public final class LoggingExceptionHandler extends m3 implements va3 {
    public LoggingExceptionHandler(va3.b key) {
        super(key);
    }

    @Override
    public final void handleException(la3 context, Throwable exception) {
        XMediatorLogger.INSTANCE.error_brL6HTI(TrackingLog.category, new TrackingErrorMessage(exception));
    }
}
