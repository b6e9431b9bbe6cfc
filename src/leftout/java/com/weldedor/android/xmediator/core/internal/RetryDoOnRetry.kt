/*
 * Drops the retry's entry from flowsWithError before retryCall runs, so the retry starts without a
 * recorded error.
 */
package com.weldedor.android.xmediator.core.internal

suspend fun RetryService.retryDoOnRetry(retryId: BufferTimer, retryCall: suspend () -> Unit) {
    flowsWithError.remove(retryId)
    retryCall()
}
