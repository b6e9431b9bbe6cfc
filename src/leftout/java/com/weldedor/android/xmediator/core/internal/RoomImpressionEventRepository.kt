/*
 * Wraps a DAO of impression records behind the AdObjectRepository interface, turning a set of
 * ImpressionFilter values into positional query arguments and every failure into a logged warning.
 * Each read method unpacks the filters the same way, calls the dao query for its metric and
 * converts the result to the numeric type its signature declares, returning zero when anything
 * throws. The write methods insert an entity built from an ImpressionEvent, update a stored
 * duration by name, or prune rows by cutoff time or by ad type. Apart from the dao the class keeps
 * no state, so its methods can be called in any order.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class RoomImpressionEventRepository(private val dao: ImpressionDao) : AdObjectRepository {

    /**
     * Returns dao.averageDuration as a Double, or 0.0 on any exception.
     */
    override suspend fun getAvgAdViewingTime(filters: Set<ImpressionFilter>): Double {
        return try {
            // Only the first filter of each kind is used: if the set holds two AdUnitFilters,
            // whichever the set yields first wins and the other is ignored.
            val adUnitId = filters.filterIsInstance<ImpressionFilter.AdUnitFilter>().firstOrNull()?.adUnitId
            val timeRange = filters.filterIsInstance<ImpressionFilter.TimeRangeFilter>().firstOrNull()
            // AdType objects are reduced to their value before querying, and a missing
            // AdTypeFilter becomes an empty list, never null.
            val adTypes = filters.filterIsInstance<ImpressionFilter.AdTypeFilter>().firstOrNull()?.adTypes?.map { it.value } ?: emptyList()
            val providers = filters.filterIsInstance<ImpressionFilter.ProviderFilter>().firstOrNull()?.providers?.toList() ?: emptyList()
            // Without a TimeRangeFilter both bounds stay null and are passed to the query as null.
            val startTime = timeRange?.startTime
            val endTime = timeRange?.endTime

            // Each list goes to the dao together with its size. For example, an AdTypeFilter with
            // two types and no ProviderFilter sends adTypes with size 2 and an empty providers
            // list with size 0.
            dao.averageDuration(adUnitId, startTime, endTime, adTypes, adTypes.size, providers, providers.size).toDouble()
        } catch (e: Exception) {
            // Any Exception from unpacking the filters or from the query is logged and swallowed,
            // so a caller sees 0.0 whether the result is truly zero or failed.
            XMediatorLogger.warning(Category.impressionRepository) { avgAdViewingTimeErrorMessage(e) }
            0.0
        }
    }

    /**
     * Same filter unpacking as getAvgAdViewingTime, with dao.sumEcpm reported as a Double and its
     * own error text.
     */
    override suspend fun getSumEcpm(filters: Set<ImpressionFilter>): Double {
        return try {
            val adUnitId = filters.filterIsInstance<ImpressionFilter.AdUnitFilter>().firstOrNull()?.adUnitId
            val timeRange = filters.filterIsInstance<ImpressionFilter.TimeRangeFilter>().firstOrNull()
            val adTypes = filters.filterIsInstance<ImpressionFilter.AdTypeFilter>().firstOrNull()?.adTypes?.map { it.value } ?: emptyList()
            val providers = filters.filterIsInstance<ImpressionFilter.ProviderFilter>().firstOrNull()?.providers?.toList() ?: emptyList()
            val startTime = timeRange?.startTime
            val endTime = timeRange?.endTime

            dao.sumEcpm(adUnitId, startTime, endTime, adTypes, adTypes.size, providers, providers.size).toDouble()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { sumEcpmErrorMessage(e) }
            0.0
        }
    }

    /**
     * Same unpacking, with dao.sumDuration converted with toLong; failure yields 0.
     */
    override suspend fun getAdViewingTime(filters: Set<ImpressionFilter>): Long {
        return try {
            val adUnitId = filters.filterIsInstance<ImpressionFilter.AdUnitFilter>().firstOrNull()?.adUnitId
            val timeRange = filters.filterIsInstance<ImpressionFilter.TimeRangeFilter>().firstOrNull()
            val adTypes = filters.filterIsInstance<ImpressionFilter.AdTypeFilter>().firstOrNull()?.adTypes?.map { it.value } ?: emptyList()
            val providers = filters.filterIsInstance<ImpressionFilter.ProviderFilter>().firstOrNull()?.providers?.toList() ?: emptyList()
            val startTime = timeRange?.startTime
            val endTime = timeRange?.endTime
            dao.sumDuration(adUnitId, startTime, endTime, adTypes, adTypes.size, providers, providers.size).toLong()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { adViewingTimeErrorMessage(e) }
            0
        }
    }

    /**
     * Same unpacking, with dao.countImpressions narrowed by toInt; failure yields 0.
     */
    override suspend fun getImpressions(filters: Set<ImpressionFilter>): Int {
        return try {
            val adUnitId = filters.filterIsInstance<ImpressionFilter.AdUnitFilter>().firstOrNull()?.adUnitId
            val timeRange = filters.filterIsInstance<ImpressionFilter.TimeRangeFilter>().firstOrNull()
            val adTypes = filters.filterIsInstance<ImpressionFilter.AdTypeFilter>().firstOrNull()?.adTypes?.map { it.value } ?: emptyList()
            val providers = filters.filterIsInstance<ImpressionFilter.ProviderFilter>().firstOrNull()?.providers?.toList() ?: emptyList()
            val startTime = timeRange?.startTime
            val endTime = timeRange?.endTime
            dao.countImpressions(adUnitId, startTime, endTime, adTypes, adTypes.size, providers, providers.size).toInt()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { impressionsCountErrorMessage(e) }
            0
        }
    }

    /**
     * Same unpacking, with dao.averageEcpm returned as a Double; failure yields 0.0.
     */
    override suspend fun getAvgEcpm(filters: Set<ImpressionFilter>): Double {
        return try {
            val adUnitId = filters.filterIsInstance<ImpressionFilter.AdUnitFilter>().firstOrNull()?.adUnitId
            val timeRange = filters.filterIsInstance<ImpressionFilter.TimeRangeFilter>().firstOrNull()
            val adTypes = filters.filterIsInstance<ImpressionFilter.AdTypeFilter>().firstOrNull()?.adTypes?.map { it.value } ?: emptyList()
            val providers = filters.filterIsInstance<ImpressionFilter.ProviderFilter>().firstOrNull()?.providers?.toList() ?: emptyList()
            val startTime = timeRange?.startTime
            val endTime = timeRange?.endTime
            dao.averageEcpm(adUnitId, startTime, endTime, adTypes, adTypes.size, providers, providers.size).toDouble()
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { avgEcpmErrorMessage(e) }
            0.0
        }
    }

    /**
     * Despite the read-style name, this writes: it passes name and duration to dao.updateDuration
     * and returns nothing, so a failed update is visible only in the log.
     */
    override suspend fun getAdObjectByNameAndId(name: String, duration: Long) {
        try {
            dao.updateDuration(name, duration)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { durationUpdateErrorMessage(e) }
        }
    }

    override suspend fun getAdObjectByRequest(event: ImpressionEvent) {
        try {
            // Event fields are passed positionally in the order of ImpressionEntity's constructor,
            // with null as the last argument, so reordering these arguments would store values in
            // the wrong columns.
            val entity = ImpressionEntity(
                event.name,
                event.timestamp,
                event.durationMs,
                event.price,
                event.adType.value,
                event.providerName,
                event.adUnitId,
                null
            )
            dao.insert(entity)
        } catch (e: Exception) {
            // The event itself is appended to the warning through its string form, so the failed
            // record can be seen in the log.
            XMediatorLogger.warning(Category.impressionRepository) { addImpressionErrorMessage(event, e) }
        }
    }

    /**
     * Removes rows older than cutoffDate via dao.deleteBefore; the debug line is written only if
     * the delete returned without throwing.
     */
    override suspend fun getAdObjectById(cutoffDate: Long) {
        try {
            dao.deleteBefore(cutoffDate)
            XMediatorLogger.debug(Category.impressionRepository) { deletedOlderThanMessage(cutoffDate) }
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { deleteOldImpressionsErrorMessage(e) }
        }
    }

    /**
     * Counts rows whose ad type equals type.value; an exception gives 0 rather than propagating.
     */
    override suspend fun getAdObjectByType(type: AdType): Int {
        return try {
            dao.countByAdType(type.value)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { countErrorMessage(type, e) }
            0
        }
    }

    /**
     * index is passed as the second argument of deleteOldestByAdType, and the debug message
     * reports that same number as the count of oldest rows deleted.
     */
    override suspend fun getAdObjectByTypeAndIndex(type: AdType, index: Int) {
        try {
            dao.deleteOldestByAdType(type.value, index)
            XMediatorLogger.debug(Category.impressionRepository) { deletedOldestMessage(index, type) }
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.impressionRepository) { deleteOldestErrorMessage(type, e) }
        }
    }

    /**
     * Builds the log texts; error messages hand a prefixed StringBuilder to
     * ExceptionMessages.build, which attaches the exception details.
     */
    private companion object {
        fun avgAdViewingTimeErrorMessage(exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error getting average ad viewing time: "))

        fun sumEcpmErrorMessage(exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error getting sum eCPM: "))

        fun avgEcpmErrorMessage(exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error getting average eCPM: "))

        fun durationUpdateErrorMessage(exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error updating duration: "))

        /**
         * The ". Cause: " suffix separates the event's string form from the exception details that
         * build appends.
         */
        fun addImpressionErrorMessage(event: ImpressionEvent, exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error adding impression: ").append(event).append(". Cause: "))

        fun adViewingTimeErrorMessage(exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error getting ad viewing time: "))

        fun impressionsCountErrorMessage(exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error getting impressions count: "))

        fun deleteOldImpressionsErrorMessage(exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error deleting old impressions: "))

        /**
         * Debug messages are plain string templates and do not go through ExceptionMessages, since
         * no exception is involved.
         */
        fun deletedOlderThanMessage(cutoffDate: Long) = "Deleted impressions older than $cutoffDate"

        /**
         * The ad type's value is placed inside the prefix, so the warning states which type's
         * deletion failed.
         */
        fun deleteOldestErrorMessage(type: AdType, exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error deleting oldest ").append(type.value).append(" impressions: "))

        fun countErrorMessage(type: AdType, exception: Exception) =
            ExceptionMessages.build(exception, StringBuilder("Error counting ").append(type.value).append(" impressions: "))

        /**
         * Joins the count and type value with string concatenation, giving text such as "Deleted 5
         * oldest " followed by the type value and " impressions".
         */
        fun deletedOldestMessage(countToDelete: Int, type: AdType) =
            "Deleted " + countToDelete + " oldest " + type.value + " impressions"
    }
}
