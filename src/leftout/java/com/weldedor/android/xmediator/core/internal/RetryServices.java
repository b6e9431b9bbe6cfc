/*
 * Builds a RetryService with a new AppVisibilityMonitor and a log callback that forwards each
 * message to AdRepoLog.logDebug, tagged with the ad type followed by "(filler)".
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;

public final class RetryServices {
    public static RetryService createRetryService(DispatcherProvider dispatcherProvider, AdType2 type, ConnectivityGate gate) {
        return new RetryService(
                new AppVisibilityMonitor(),
                dispatcherProvider,
                gate,
                (log) -> {
                    AdRepoLog.logDebug(
                            type + "(filler)",
                            () -> log
                    );
                    return Unit.INSTANCE;
                }
        );
    }
}
