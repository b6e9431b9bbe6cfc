/*
 * The session stats summed over the sessions a report covers: how many sessions and how long they
 * were active and open, the impressions and summed eCPM of each ad type, and the closes and summed
 * time on screen of the fullscreen types. SQL sums over no rows read as zero.
 */
package com.drabenex.xmediator.core.domain.segmentation.stats.repository.room

data class SessionStatsReportEntity(
    val sessionCount: Int,
    val activeTime: Long,
    val totalTime: Long,
    val bannerImpressions: Int,
    val interstitialImpressions: Int,
    val rewardedImpressions: Int,
    val appOpenImpressions: Int,
    val nativeImpressions: Int,
    val sumBannerEcpm: Double,
    val sumInterstitialEcpm: Double,
    val sumRewardedEcpm: Double,
    val sumAppOpenEcpm: Double,
    val sumNativeEcpm: Double,
    val interstitialCloses: Int,
    val rewardedCloses: Int,
    val appOpenCloses: Int,
    val sumInterstitialDuration: Long,
    val sumRewardedDuration: Long,
    val sumAppOpenDuration: Long,
)
