/*
 * Persists the whole remote config as one JSON string in a DataStore and reads single entries back
 * by key. Saving serializes the full map, and loading parses that string into a map, then converts
 * the entry under the key into the requested class. Any failure is logged and yields null.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class RemoteConfigRepository(
    private val dataSource: SafeDataStore,
) : StorageGateway {
    private val gson = Gson()

    companion object {
        // Key under which the JSON-serialized remote config string is persisted
        // in the backing DataStore.
        val REMOTE_CONFIG_KEY = stringPreferencesKey("remoteConfig")
    }

    override suspend fun <T> loadValue(
        key: String,
        classOf: Class<T>,
    ): T? {
        // Read the stored remote config JSON once.
        val configString = dataSource.data.map { it[REMOTE_CONFIG_KEY] }.firstOrNull()
        // Nothing has been saved yet, so every key loads as null.
        if (configString == null) {
            return null
        }
        return try {
            val map = gson.fromJson(configString, Map::class.java) as Map<String, Any?>
            // Gson parses the map untyped, so numbers come back as Double; writing the entry back
            // to JSON lets it be read again as classOf. A missing key becomes JSON null, which
            // yields null.
            val valueJson = gson.toJson(map[key])
            gson.fromJson(valueJson, classOf)
        } catch (e: Exception) {
            XMediatorLogger.error(Category.remoteConfig) {
                "An error occurred while retreiving config " + key
            }
            XMediatorLogger.debug(Category.remoteConfig) {
                "exception: ${e.message}"
            }
            null
        }
    }

    override suspend fun saveValues(values: Map<String, Any?>?) {
        try {
            dataSource.edit { mutablePreferences ->
                values?.let { mutablePreferences[REMOTE_CONFIG_KEY] = gson.toJson(it) }
            }
        } catch (e: Exception) {
            XMediatorLogger.error(Category.remoteConfig) {
                "An error occurred while saving remote config in repository"
            }
            XMediatorLogger.debug(Category.remoteConfig) {
                "exception: ${e.message}"
            }
        }
    }
}
