/*
 * Keeps the per-session ad stats in the session stats database: a row for each session, then one
 * more impression with its eCPM, or one more close with its time on screen, for the ad type it
 * happened to. Banner and native ads have no close counters.
 */
package com.drabenex.xmediator.core.domain.segmentation.stats.repository.room

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.internal.SessionStatsDao
import com.weldedor.android.xmediator.core.internal.SessionStatsEntity

internal class RoomSegmentationSessionStatsRepository(private val dao: SessionStatsDao) {

    suspend fun addNewSession(sessionId: String, startedAt: Long) {
        dao.insertSession(SessionStatsEntity(sessionId, startedAt, 0L, 0L))
    }

    suspend fun trackImpression(sessionId: String, adType: AdType, ecpm: Double) {
        when (adType) {
            AdType.BANNER -> dao.recordBannerImpression(sessionId, ecpm)
            AdType.INTERSTITIAL -> dao.recordInterstitialImpression(sessionId, ecpm)
            AdType.REWARDED -> dao.recordRewardedImpression(sessionId, ecpm)
            AdType.APP_OPEN -> dao.recordAppOpenImpression(sessionId, ecpm)
            AdType.NATIVE -> dao.recordNativeImpression(sessionId, ecpm)
        }
    }

    suspend fun trackClose(sessionId: String, adType: AdType, duration: Long) {
        when (adType) {
            AdType.INTERSTITIAL -> dao.recordInterstitialClose(sessionId, duration)
            AdType.REWARDED -> dao.recordRewardedClose(sessionId, duration)
            AdType.APP_OPEN -> dao.recordAppOpenClose(sessionId, duration)
            AdType.BANNER, AdType.NATIVE -> Unit
        }
    }
}
