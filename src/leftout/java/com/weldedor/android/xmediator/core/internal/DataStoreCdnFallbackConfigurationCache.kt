/*
 * Persists a CDN fallback configuration as a single JSON string under one preferences key, and
 * reads it back. save turns the timeout Duration into whole seconds in a DTO, serializes it with
 * Gson and writes it in one edit. get parses the first emitted snapshot and rebuilds the config,
 * turning the seconds back into a Duration. Both directions catch exceptions and log an error line
 * plus a debug line carrying the exception.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

internal class DataStoreCdnFallbackConfigurationCache(private val dataStore: SafeDataStore) : WaterfallStore {

    private val gson = Gson()

    /**
     * Returns null when nothing is stored, when parsing throws, or when waterfalls, ttl or timeout
     * is absent from the JSON. Each `return null` inside an elvis exits get itself. Only the first
     * emission of data is read, so this is a one-shot lookup, not an observation.
     */
    override suspend fun get(): CdnFallbackConfig? =
        dataStore.data
            .map { it[CACHE_KEY] }
            .first()
            ?.let { cachedValue ->
                try {
                    val dto = gson.fromJson(cachedValue, CdnFallbackConfigDto::class.java)
                    // The stored seconds become a Duration again, so a stored timeout of 5 is read
                    // back as 5.seconds.
                    CdnFallbackConfig(
                        waterfalls = dto.waterfalls ?: return null,
                        ttl = dto.ttl ?: return null,
                        timeout = (dto.timeout ?: return null).seconds
                    )
                } catch (e: Exception) {
                    XMediatorLogger.error(CacheLogTags.TAG) { deserializeErrorMessage() }
                    XMediatorLogger.debug(CacheLogTags.TAG) { deserializeExceptionMessage(e) }
                    null
                }
            }

    /**
     * Serialization and write failures are logged and not rethrown, so callers cannot tell from
     * this method whether the value was stored.
     */
    override suspend fun save(cdnFallbackConfig: CdnFallbackConfig) {
        try {
            // The timeout is stored in whole seconds
            val json = gson.toJson(
                CdnFallbackConfigDto(
                    cdnFallbackConfig.waterfalls,
                    cdnFallbackConfig.ttl,
                    cdnFallbackConfig.timeout.inWholeSeconds
                )
            )
            dataStore.edit { preferences ->
                preferences[CACHE_KEY] = json
            }
        } catch (e: Exception) {
            XMediatorLogger.error(CacheLogTags.TAG) { saveErrorMessage() }
            XMediatorLogger.debug(CacheLogTags.TAG) { saveExceptionMessage(e) }
        }
    }

    companion object {
        /**
         * Both get and save use this key; renaming it leaves previously saved data unreachable.
         */
        val CACHE_KEY = stringPreferencesKey("cdn_fallback_configuration")
    }

    private fun deserializeErrorMessage(): String =
        "An error occurred deserializing cached CDN fallback configuration"

    private fun deserializeExceptionMessage(it: Throwable): String =
        "exception: ${it.exceptionMessage()}"

    private fun saveErrorMessage(): String =
        "An error occurred while saving CDN fallback configuration in cache"

    private fun saveExceptionMessage(it: Throwable): String =
        "exception: ${it.exceptionMessage()}"
}
