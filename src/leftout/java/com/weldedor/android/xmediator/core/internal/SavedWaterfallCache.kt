/*
 * Persists one simplified waterfall per placement as JSON in a preferences DataStore and rebuilds
 * a WaterfallResponse from it on load. savePlacement maps the response to CachedWaterfall, drops
 * instances whose placementId is blocked in settings, and serializes the result with Gson. It then
 * writes the JSON under a per-placement key, which loadWaterfall reads back. An in-memory id list
 * lets each placement be saved at most once per instance, until clearCache empties both the store
 * and the list.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import java.util.concurrent.CopyOnWriteArrayList

class SavedWaterfallCache(
    private val dataStore: AppDataStore,
    private val settings: SettingsProvider,
) : WaterfallCache {
    private val gson = Gson()
    /**
     * Lives only in this object's memory and starts empty, so a new instance saves again even when
     * the store already holds the key.
     */
    private val savedPlacementIds = CopyOnWriteArrayList<String>()

    override suspend fun savePlacement(
        placementId: String,
        placement: WaterfallResponse,
    ) {
        if (savedPlacementIds.contains(placementId)) {
            XMediatorLogger.info(WATERFALL_CACHE_CATEGORY) { alreadySavedMessage(placementId = placementId) }
            return
        }
        val cachedWaterfall =
            CachedWaterfall(
                waterfallId = placement.waterfallId,
                autoRefresh = placement.autoRefresh,
                autoLoadDelay = placement.autoLoadDelay,
                confidenceThreshold = placement.timeRange?.start,
                confidenceTimeout = placement.timeRange?.end,
                instances = placement.instances.filter { it.placementId !in settings.blockedPlacements },
                notifyParams = placement.notifyParams,
            )
        val serializedWaterfall = gson.toJson(cachedWaterfall)
        XMediatorLogger.info(WATERFALL_CACHE_CATEGORY) { serializedWaterfallMessage(serializedWaterfall) }
        saveWaterfall(placementId = placementId, serializedWaterfall = serializedWaterfall)
        // Recorded after the write so the check at the top skips later saves of this id.
        savedPlacementIds.add(placementId)
        XMediatorLogger.info(WATERFALL_CACHE_CATEGORY) { savePlacementMessage(placementId) }
    }

    private suspend fun saveWaterfall(
        placementId: String,
        serializedWaterfall: String,
    ) {
        try {
            // For placementId banner1 the key is waterfall_banner1; write errors are logged and
            // not rethrown, so savePlacement carries on.
            dataStore.edit {
                set(key = stringPreferencesKey("waterfall_$placementId"), value = serializedWaterfall)
            }
        } catch (e: Exception) {
            XMediatorLogger.error(WATERFALL_CACHE_CATEGORY) { cacheErrorMessage() }
            XMediatorLogger.debug(WATERFALL_CACHE_CATEGORY) { exceptionMessage(e) }
        }
    }

    override suspend fun loadWaterfall(placementId: String): WaterfallResponse? {
        // Takes only the current snapshot; a missing key returns null without logging.
        val waterfallSerialized =
            dataStore.data.map {
                it[stringPreferencesKey("waterfall_$placementId")]
            }.firstOrNull() ?: return null
        return try {
            val deserialized = gson.fromJson(waterfallSerialized, CachedWaterfall::class.java)
            deserialized.toWaterfall()
        } catch (e: Exception) {
            XMediatorLogger.error(WATERFALL_CACHE_CATEGORY) { deserializeErrorMessage(placementId) }
            null
        }
    }

    override suspend fun clearCache() {
        XMediatorLogger.info(WATERFALL_CACHE_CATEGORY) { cleanCacheMessage() }
        // clear() removes every preference in this DataStore, not only the waterfall_ keys.
        dataStore.edit {
            clear()
        }
        savedPlacementIds.clear()
    }

    companion object {
        private fun exceptionMessage(e: Exception) = "exception: $e"
        private fun cacheErrorMessage() = "An error occurred while saving waterfall in cache"
        private fun alreadySavedMessage(placementId: String) = "PlacementId: $placementId already saved"
        private fun savePlacementMessage(placementId: String) = "Save placementId: $placementId"
        private fun cleanCacheMessage() = "Cache to clean"
        private fun serializedWaterfallMessage(serializedWaterfall: String) =
            "Serialized waterfall: $serializedWaterfall"
        private fun deserializeErrorMessage(placementId: String) =
            "An error occurred deserializing cached waterfall for placementId: $placementId"

        /**
         * Rebuilds timeRange only when both bounds were cached; the fields CachedWaterfall does
         * not hold get fixed values, with consentJWT, applied and metadata null and didSwitchHost
         * false.
         */
        private fun CachedWaterfall.toWaterfall(): WaterfallResponse {
            val timeRange =
                if (confidenceThreshold != null && confidenceTimeout != null) {
                    TimeRange(
                        start = confidenceThreshold,
                        end = confidenceTimeout,
                    )
                } else {
                    null
                }
            return WaterfallResponse(
                waterfallId = waterfallId,
                instances = instances,
                autoRefresh = autoRefresh,
                autoLoadDelay = autoLoadDelay,
                timeRange = timeRange,
                notifyParams = notifyParams,
                consentJWT = null,
                didSwitchHost = false,
                didSwitchHostUrl = "cb",
                applied = null,
                metadata = null,
            )
        }
    }
}
