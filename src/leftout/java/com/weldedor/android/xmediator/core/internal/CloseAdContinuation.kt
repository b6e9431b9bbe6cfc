/*
 * Closing an ad drops its id from the fill queue, then refills.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun AdRepositoryFillerServiceDefault.close(adId: String) {
    AdRepoLog.log(logTag) { "close ad $adId" }
    fillQueue.remove(adId)
    refill()
}
