/*
 * Handler that reports any exception it receives as a warning under TrackingCategory.CATEGORY,
 * wrapped in a TrackingErrorMessage2.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlin.coroutines.AbstractCoroutineContextElement;

public final class LoggingExceptionHandler2 extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
	public LoggingExceptionHandler2(CoroutineExceptionHandler.Key key) {
		super(key);
	}

	@Override
	public final void handleException(CoroutineContext context, Throwable exception) {
		// The context is ignored and nothing is rethrown.
		XMediatorLogger.INSTANCE.warning_brL6HTI(TrackingCategory.CATEGORY, new TrackingErrorMessage2(exception));
	}
}
