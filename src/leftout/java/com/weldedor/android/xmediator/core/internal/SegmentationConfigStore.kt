/*
 * Reads a Gson-parsed DTO from the first value of the preferences data and converts it to a
 * session config, and writes through dataStore.edit with a ConfigWriter.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import kotlinx.coroutines.flow.first

/**
 * Persists the segmentation session config and reads it back as a
 * [SegmentationSessionConfig], falling back to the default when nothing usable is stored.
 */
internal class SegmentationConfigStore(
    private val dataStore: AppDataStore,
    private val gson: Gson,
) : AdFetcher {

    override suspend fun fetchLatest(): SegmentationSessionConfig {
        XMediatorLogger.debug(Category.segmentation) { "Reading configuration..." }
        // Only the first emission is read, so the call returns one snapshot rather than following
        // later changes.
        val json = PreferencesFlowReader(dataStore.data).first()
        if (json != null) {
            // Parse or conversion errors are logged as a warning and fall through to DEFAULT, so
            // this method does not throw from them.
            try {
                val cached = gson.fromJson(json, SegmentationConfigDto::class.java).toSessionConfig()
                // A DTO that converts to null is treated like missing data.
                if (cached != null) return cached
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.segmentation) {
                    ExceptionMessages.build(e, StringBuilder("Could not read configuration: "))
                }
            }
        }
        return SegmentationSessionConfig.DEFAULT
    }

    /** Persists [config]. */
    override suspend fun fetch(config: SegmentationSessionConfig) {
        dataStore.edit(ConfigWriter(this, config, null))
    }

    companion object {
        val SEGMENTATION_CONFIG_KEY = stringPreferencesKey("x3m_segmentation_session_config")
    }
}
