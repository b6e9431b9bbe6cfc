/*
 * Keeps impression records through an AdObjectRepository. initialize stores the configuration and
 * prunes old and excess rows, addImpression writes new events, and the count, sum, average and max
 * queries go straight to the repository. addImpression reads the stored configuration, so
 * impressions added before initialize are never blocked. Natives follow banner trimming and
 * blocking only while nativeSharesBannerImpressionDbSettings is on.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

class DefaultImpressionEventService(
    private val impressionRepository: AdObjectRepository,
    appConfig: AppConfig,
    private val timeProvider: TimeProvider2
) : MetricsStore {

    private var configuration: ImpressionConfiguration? = null

    override suspend fun initialize(configuration: ImpressionConfiguration) {
        this.configuration = configuration
        with(configuration) {
            if (XMediatorToggles.isImpressionDbCleanupEnabled) {
                // The cutoff is now minus the retention. A seven-day retention at
                // 1,000,000,000,000 ms gives 999,395,200,000 ms.
                val limitDate = System.currentTimeMillis() - retention.toMillis()
                impressionRepository.getAdObjectById(limitDate)
            }
            // A null maxRecords skips trimming for every ad type.
            maxRecords?.apply {
                trimImpressionsTo(AdType.BANNER, maxRecords)
                if (XMediatorToggles.nativeSharesBannerImpressionDbSettings) {
                    trimImpressionsTo(AdType.NATIVE, maxRecords)
                }
            }
        }
    }

    /**
     * Passes the excess row count, not the limit: 120 stored banners with maxRecords 100 pass 20.
     * Counts at or below the limit do nothing.
     */
    private suspend fun trimImpressionsTo(adType: AdType, maxRecords: Int) {
        val totalImpressions = impressionRepository.getAdObjectByType(adType)
        if (totalImpressions > maxRecords) {
            impressionRepository.getAdObjectByTypeAndIndex(adType, totalImpressions - maxRecords)
        }
    }

    override suspend fun count(filters: Set<ImpressionFilter>): Long {
        return impressionRepository.count(filters)
    }

    override suspend fun countRows(filters: Set<ImpressionFilter>): Int {
        return impressionRepository.countRows(filters)
    }

    override suspend fun average(filters: Set<ImpressionFilter>): Double {
        return impressionRepository.average(filters)
    }

    override suspend fun sum(filters: Set<ImpressionFilter>): Double {
        return impressionRepository.sum(filters)
    }

    override suspend fun max(filters: Set<ImpressionFilter>): Double {
        return impressionRepository.max(filters)
    }

    override suspend fun updateDuration(placementId: String, durationMs: Long) {
        impressionRepository.getAdObjectByNameAndId(placementId, durationMs)
    }

    override suspend fun addImpression(
        placementId: String,
        waterfallId: String,
        type: AdType,
        ecpmCents: Float,
        networkInstanceId: String?
    ) {
        // Blocking covers banners, and natives only when the toggle is on. With no configuration
        // yet, isBlocked is false and every impression is written.
        val isCanceled = XMediatorToggles.nativeSharesBannerImpressionDbSettings && type == AdType.NATIVE
        val isBlocked = configuration?.blocked ?: false
        if ((type == AdType.BANNER || isCanceled) && isBlocked) return

        val impression = ImpressionEvent(
            placementId = placementId,
            date = timeProvider.now(),
            duration = 0L,
            waterfallId = waterfallId,
            type = type,
            ecpm = ecpmCents,
            networkInstanceId = networkInstanceId
        )

        impressionRepository.getAdObjectByRequest(impression)
    }
}
