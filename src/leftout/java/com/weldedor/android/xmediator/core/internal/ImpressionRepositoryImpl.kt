/*
 * Records ad impressions through a DAO and answers aggregate queries over them, such as eCPM sums
 * and averages, viewing time and counts, while never letting a DAO exception reach the caller.
 * Each filtered query reduces a set of MetricFilter values to a nullable request id, an optional
 * time range, and lists of ad type values and ad spaces with their sizes, then passes these to one
 * DAO aggregate and converts the result. Every method wraps its DAO call in try/catch: a failed
 * query logs a warning and returns zero, and a failed write or delete logs a warning and returns
 * nothing. The companion object builds the log text, mostly by handing a prefix and the exception
 * to ExceptionMessageBuilder. The only state is the injected dao, so there is no required call
 * order.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Callers cannot see DAO failures except through the impressionRepository log category, because
 * each override catches Exception itself.
 */
internal class ImpressionRepositoryImpl(private val dao: ImpressionDao) : ImpressionRepository {

    override suspend fun addImpression(impression: Impression) {
        try {
            // The entity is built from positional arguments, so their order must match the
            // ImpressionEntity constructor; this path always stores null in the last slot.
            dao.insert(
                ImpressionEntity(
                    impression.id,
                    impression.requestId,
                    impression.adSpace,
                    impression.timestamp,
                    impression.adType.value,
                    impression.ecpm,
                    impression.network,
                    null
                )
            )
        } catch (e: Exception) {
            // The impression is dropped and the coroutine carries on normally; the message
            // includes the impression's toString output.
            XMediatorLogger.warning(Category.impressionRepository) { addImpressionErrorMessage(impression, e) }
        }
    }

    override suspend fun getSumEcpm(metricFilter: Set<MetricFilter>): Double {
        return try {
            // Only the first filter of each subtype is used; if the set holds two ByRequestId
            // filters, the one the set yields first wins and the other is ignored.
            val requestId = metricFilter.filterIsInstance<MetricFilter.ByRequestId>().firstOrNull()?.requestId
            val timeRange = metricFilter.filterIsInstance<MetricFilter.ByTimeRange>().firstOrNull()
            val adTypeCriterion = metricFilter.filterIsInstance<MetricFilter.AdTypeCriterion>().firstOrNull()
            // A missing AdTypeCriterion gives an empty list and a count of 0. For example, a
            // criterion with two ad types gives a list of their two value strings and a count of
            // 2.
            val adTypes = adTypeCriterion?.adTypes?.map { it.value } ?: emptyList()
            val adSpaceCriterion = metricFilter.filterIsInstance<MetricFilter.ByAdSpace>().firstOrNull()
            // The count is passed next to each list, so the DAO receives 0 exactly when no
            // criterion of that kind, or an empty one, was supplied.
            val adSpaces = adSpaceCriterion?.adSpaces?.toList() ?: emptyList()
            val adTypesCount = adTypes.size
            val adSpacesCount = adSpaces.size
            // With a ByTimeRange filter both bounds are passed; without one, both from and to
            // arrive as null.
            dao.sumEcpm(requestId, timeRange?.from, timeRange?.to, adTypes, adTypesCount, adSpaces, adSpacesCount).toDouble()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { sumEcpmErrorMessage(e) }
            // A failed query reports 0.0, which the caller cannot tell apart from a real sum of
            // zero.
            0.0
        }
    }

    override suspend fun getAverageEcpm(metricFilter: Set<MetricFilter>): Double {
        return try {
            val requestId = metricFilter.filterIsInstance<MetricFilter.ByRequestId>().firstOrNull()?.requestId
            val timeRange = metricFilter.filterIsInstance<MetricFilter.ByTimeRange>().firstOrNull()
            val adTypeCriterion = metricFilter.filterIsInstance<MetricFilter.AdTypeCriterion>().firstOrNull()
            val adTypes = adTypeCriterion?.adTypes?.map { it.value } ?: emptyList()
            val adSpaceCriterion = metricFilter.filterIsInstance<MetricFilter.ByAdSpace>().firstOrNull()
            val adSpaces = adSpaceCriterion?.adSpaces?.toList() ?: emptyList()
            val adTypesCount = adTypes.size
            val adSpacesCount = adSpaces.size
            // Filter reduction matches getSumEcpm, so the same first-of-each-subtype rule applies;
            // only the DAO aggregate and the warning text differ.
            dao.averageEcpm(requestId, timeRange?.from, timeRange?.to, adTypes, adTypesCount, adSpaces, adSpacesCount).toDouble()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { averageEcpmErrorMessage(e) }
            // Returns 0.0 on failure, the same value as an average over no rows if the DAO yields
            // zero there.
            0.0
        }
    }

    override suspend fun getAdViewingTime(metricFilter: Set<MetricFilter>): Long {
        return try {
            val requestId = metricFilter.filterIsInstance<MetricFilter.ByRequestId>().firstOrNull()?.requestId
            val timeRange = metricFilter.filterIsInstance<MetricFilter.ByTimeRange>().firstOrNull()
            val adTypeCriterion = metricFilter.filterIsInstance<MetricFilter.AdTypeCriterion>().firstOrNull()
            val adTypes = adTypeCriterion?.adTypes?.map { it.value } ?: emptyList()
            val adSpaceCriterion = metricFilter.filterIsInstance<MetricFilter.ByAdSpace>().firstOrNull()
            val adSpaces = adSpaceCriterion?.adSpaces?.toList() ?: emptyList()
            val adTypesCount = adTypes.size
            val adSpacesCount = adSpaces.size
            // The viewing time is the DAO's summed duration narrowed with toLong(); it uses the
            // same filter parameters as the eCPM queries.
            dao.sumDuration(requestId, timeRange?.from, timeRange?.to, adTypes, adTypesCount, adSpaces, adSpacesCount).toLong()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { adViewingTimeErrorMessage(e) }
            // Failure yields 0L, so a caller adding up viewing time across calls simply adds
            // nothing for this one.
            0L
        }
    }

    override suspend fun getImpressionsCount(metricFilter: Set<MetricFilter>): Int {
        return try {
            val requestId = metricFilter.filterIsInstance<MetricFilter.ByRequestId>().firstOrNull()?.requestId
            val timeRange = metricFilter.filterIsInstance<MetricFilter.ByTimeRange>().firstOrNull()
            val adTypeCriterion = metricFilter.filterIsInstance<MetricFilter.AdTypeCriterion>().firstOrNull()
            val adTypes = adTypeCriterion?.adTypes?.map { it.value } ?: emptyList()
            val adSpaceCriterion = metricFilter.filterIsInstance<MetricFilter.ByAdSpace>().firstOrNull()
            val adSpaces = adSpaceCriterion?.adSpaces?.toList() ?: emptyList()
            val adTypesCount = adTypes.size
            val adSpacesCount = adSpaces.size
            // This is the DAO overload that takes the seven filter parameters, not the single ad
            // type overload used by countImpressions below.
            dao.countImpressions(requestId, timeRange?.from, timeRange?.to, adTypes, adTypesCount, adSpaces, adSpacesCount).toInt()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { impressionsCountErrorMessage(e) }
            // Returns 0 on failure, so callers cannot use a zero count alone to decide that no
            // impressions exist.
            0
        }
    }

    override suspend fun getAverageAdViewingTime(metricFilter: Set<MetricFilter>): Double {
        return try {
            val requestId = metricFilter.filterIsInstance<MetricFilter.ByRequestId>().firstOrNull()?.requestId
            val timeRange = metricFilter.filterIsInstance<MetricFilter.ByTimeRange>().firstOrNull()
            val adTypeCriterion = metricFilter.filterIsInstance<MetricFilter.AdTypeCriterion>().firstOrNull()
            val adTypes = adTypeCriterion?.adTypes?.map { it.value } ?: emptyList()
            val adSpaceCriterion = metricFilter.filterIsInstance<MetricFilter.ByAdSpace>().firstOrNull()
            val adSpaces = adSpaceCriterion?.adSpaces?.toList() ?: emptyList()
            val adTypesCount = adTypes.size
            val adSpacesCount = adSpaces.size
            // Averages the same duration column that getAdViewingTime sums, under identical
            // filtering.
            dao.averageDuration(requestId, timeRange?.from, timeRange?.to, adTypes, adTypesCount, adSpaces, adSpacesCount).toDouble()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { averageAdViewingTimeErrorMessage(e) }
            0.0
        }
    }

    /**
     * Deletion is limited to one adUnitId and to rows older than the given timestamp; unlike
     * deleteImpressionsOlderThan, success is not logged.
     */
    override suspend fun deleteOldImpressions(adUnitId: String, olderThanTimestamp: Long) {
        try {
            dao.deleteOldImpressions(adUnitId, olderThanTimestamp)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { durationUpdateErrorMessage(e) }
        }
    }

    override suspend fun deleteImpressionsOlderThan(olderThanTimestamp: Long) {
        try {
            dao.deleteImpressionsOlderThan(olderThanTimestamp)
            // This debug line runs only after the DAO call returns without throwing, so it appears
            // only when the delete succeeded.
            XMediatorLogger.debug(Category.impressionRepository) { deletedOlderThanMessage(olderThanTimestamp) }
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { deleteOldImpressionsErrorMessage(e) }
        }
    }

    /**
     * Counts by ad type value alone, with no request, time or ad space filtering; it returns 0 on
     * failure.
     */
    override suspend fun countImpressions(adType: AdType): Int {
        return try {
            dao.countImpressions(adType.value)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { countImpressionsErrorMessage(adType, e) }
            0
        }
    }

    /**
     * The count is passed to the DAO unchanged; the debug message repeats the requested count
     * rather than any number of rows the DAO reports deleting.
     */
    override suspend fun deleteOldestImpressions(adType: AdType, count: Int) {
        try {
            dao.deleteOldestImpressions(adType.value, count)
            XMediatorLogger.debug(Category.impressionRepository) { deletedOldestMessage(count, adType) }
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { deleteOldestErrorMessage(adType, e) }
        }
    }

    /**
     * The error builders pass their prefix as a StringBuilder for ExceptionMessageBuilder to
     * extend with exception details, while the two success messages are plain interpolated
     * strings.
     */
    companion object {
        fun sumEcpmErrorMessage(e: Exception) =
            ExceptionMessageBuilder.build(e, StringBuilder("Error getting sum eCPM: "))

        fun averageEcpmErrorMessage(e: Exception) =
            ExceptionMessageBuilder.build(e, StringBuilder("Error getting average eCPM: "))

        fun adViewingTimeErrorMessage(e: Exception) =
            ExceptionMessageBuilder.build(e, StringBuilder("Error getting ad viewing time: "))

        fun averageAdViewingTimeErrorMessage(e: Exception) =
            ExceptionMessageBuilder.build(e, StringBuilder("Error getting average ad viewing time: "))

        fun impressionsCountErrorMessage(e: Exception) =
            ExceptionMessageBuilder.build(e, StringBuilder("Error getting impressions count: "))

        /**
         * For an ad type whose value is interstitial, the prefix reads "Error deleting oldest
         * interstitial impressions: " before the exception text is added.
         */
        fun deleteOldestErrorMessage(adType: AdType, e: Exception) =
            ExceptionMessageBuilder.build(
                e,
                StringBuilder("Error deleting oldest ")
                    .append(adType.value)
                    .append(" impressions: ")
            )

        fun deletedOlderThanMessage(olderThanTimestamp: Long) =
            "Deleted impressions older than $olderThanTimestamp"

        fun deleteOldImpressionsErrorMessage(e: Exception) =
            ExceptionMessageBuilder.build(e, StringBuilder("Error deleting old impressions: "))

        fun countImpressionsErrorMessage(adType: AdType, e: Exception) =
            ExceptionMessageBuilder.build(
                e,
                StringBuilder("Error counting ")
                    .append(adType.value)
                    .append(" impressions: ")
            )

        fun deletedOldestMessage(count: Int, adType: AdType) =
            "Deleted $count oldest ${adType.value} impressions"

        fun durationUpdateErrorMessage(e: Exception) =
            ExceptionMessageBuilder.build(e, StringBuilder("Error updating duration: "))

        /**
         * The impression goes in through StringBuilder.append, which uses its toString, and ".
         * Cause: " separates it from the exception details.
         */
        fun addImpressionErrorMessage(impression: Impression, e: Exception) =
            ExceptionMessageBuilder.build(
                e,
                StringBuilder("Error adding impression: ")
                    .append(impression)
                    .append(". Cause: ")
            )
    }
}
