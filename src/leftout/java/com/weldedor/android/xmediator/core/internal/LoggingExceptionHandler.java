/*
 * Coroutine exception handler registered under the given key. It logs every uncaught Throwable as
 * a TrackingErrorMessage in the tracking log category and does nothing else with it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public LoggingExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        XMediatorLogger.INSTANCE.error_brL6HTI(TrackingLog.category, new TrackingErrorMessage(exception));
    }
}
