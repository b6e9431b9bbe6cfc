/*
 * Handler that reports any exception it receives as a warning under TrackingCategory.CATEGORY,
 * wrapped in a TrackingErrorMessage2.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import unnamed.la3;
import unnamed.va3;

public final class LoggingExceptionHandler2 extends unnamed.m3 implements va3 {
	public LoggingExceptionHandler2(va3.b key) {
		super(key);
	}

	@Override
	public final void handleException(la3 context, Throwable exception) {
		// The context is ignored and nothing is rethrown.
		XMediatorLogger.INSTANCE.warning_brL6HTI(TrackingCategory.CATEGORY, new TrackingErrorMessage2(exception));
	}
}
