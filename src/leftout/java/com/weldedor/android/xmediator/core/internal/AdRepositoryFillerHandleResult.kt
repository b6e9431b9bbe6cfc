/*
 * Records the result of one filler load for a placement in the event logger, tells the filler
 * whether the load succeeded or failed, and then starts retries.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

internal suspend fun handleAdRepositoryFillerResult(
    result: Either<AdapterLoadFailure, AdResult>,
    filler: AdRepositoryFillerService,
    placement: String
) {
    when (result) {
        is Either.Success -> {
            filler.eventLogger.putValue(placement, FillStatus.FILLED)
            filler.onLoadSuccess(placement)
        }
        is Either.Error -> {
            // Only a NoFill error is logged as NO_FILL; every other failure is logged as FAILURE.
            val status = if (result.error is AdapterLoadFailure.NoFill) {
                FillStatus.NO_FILL
            } else {
                FillStatus.FAILURE
            }
            filler.eventLogger.putValue(placement, status)
            filler.onLoadFailure(placement, result.error)
        }
    }
    // This runs after both outcomes, so retries are attempted whatever the result.
    filler.retryFills()
}
