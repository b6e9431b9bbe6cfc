/*
 * Provides one process-wide coroutine scope for bid response capture work, so that failures are
 * logged rather than propagated.
 */
package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.dispatcherProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal object BidResponseCaptureScope {
    /**
     * Called only for uncaught exceptions from launch-style children, because async failures are
     * held in the Deferred instead.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            try {
                MolocoLogger.error(TAG, "Uncaught exception in bid response capture scope", throwable)
            } catch (ignored: Throwable) {
                // Logging failures are ignored so the handler itself never throws.
            }
        }

    // SupervisorJob so a failed child doesn't cancel its siblings; runs on the IO
    // dispatcher, and the handler logs any exception that escapes a launched child.
    internal val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcherProvider().io + exceptionHandler)

    /**
     * Log tag for the handler's error messages.
     */
    private const val TAG = "BidResponseCaptureScope"
}
