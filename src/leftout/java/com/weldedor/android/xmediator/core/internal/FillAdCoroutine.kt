/*
 * Routes one fill request on the service's started flag and works directly on the service's shared
 * collections.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Coroutine backing [AdRepositoryFillerServiceDefault]'s fill of an ad. Before the service has
 * started, the ad id is kept in [AdRepositoryFillerServiceDefault.pendingFills]. Afterwards it is
 * handed to the filler and [AdRepositoryFillerServiceDefault.retryFills] runs.
 */
internal class FillAdCoroutine(
    private val service: AdRepositoryFillerServiceDefault,
    private val adId: String,
) {
    suspend fun run() {
        // started is read once per run, so a start that happens during the call does not move this
        // id to the other branch.
        if (!service.started.get()) {
            service.tag.logInfo { describeQueueing(adId) }
            service.pendingFills.add(adId)
        } else {
            service.tag.logInfo { describeFilling(adId) }
            service.filler.enqueue(adId)
            // retryFills runs after every enqueue here, not on the queueing path.
            service.retryFills()
        }
    }

    companion object {
        /**
         * Both messages are built only inside logInfo's lambdas.
         */
        fun describeQueueing(adId: String): String = "queue fill ad $adId until start"

        fun describeFilling(adId: String): String = "fill ad $adId"
    }
}
