/*
 * Keeps the mediation network mappings as one JSON string under a single preferences key in a
 * SafeDataStore. saveMappings converts AdMapping values to MediationNetworkMappingSerializable,
 * serializes them with Gson and overwrites the stored string. loadMappings reads the current
 * snapshot from the data flow, parses it back and rebuilds AdMapping values.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.infrastructure.repositories.MediationNetworkMappingSerializable
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Responsible for reading and writing the datastore used to store the mediation network mappings.
 */
internal class MediationNamesRepository(
    private val store: SafeDataStore,
    private val gson: Gson,
) {

    /**
     * Each save replaces the whole value under this key, and nothing is merged with earlier
     * mappings.
     */
    private val mappingsKey = stringPreferencesKey("mediation_network_mappings")

    /**
     * Stores the provided mediation names mappings
     *
     * [mappings] The mediation names mappings to store
     */
    suspend fun saveMappings(mappings: Map<String, AdMapping>) {
        // Any failure while converting, serializing or editing is logged as a warning and
        // swallowed, so this method throws nothing to callers.
        runCatching {
            val serializableMappings = mappings.mapValues {
                MediationNetworkMappingSerializable(
                    name = it.value.name,
                    networks = it.value.networks,
                )
            }
            val json = gson.toJson(serializableMappings)
            store.edit {
                it[mappingsKey] = json
            }
            // The full stored JSON is logged at debug level under ConsentLogTag.
            XMediatorLogger.debug(ConsentLogTag) {
                "Saved mediation names mappings to datastore. Content json is: $json"
            }
        }.onFailure { e ->
            XMediatorLogger.warning(ConsentLogTag) { "Failed to save mediation names mappings: $e" }
        }
    }

    /**
     * Gets a [Map<String, AdMapping>] with the stored mediation names mappings, or an empty map if there are none
     */
    suspend fun loadMappings() =
        store
            .data
            .map { preferences ->
                preferences[mappingsKey]?.let { mappingJson ->
                    gson.fromJson<Map<String, MediationNetworkMappingSerializable>>(
                        mappingJson,
                        object : TypeToken<Map<String, MediationNetworkMappingSerializable>>() {}.type,
                    )
                }?.mapValues {
                    // A null networks list in the JSON becomes an empty list. A missing key or a
                    // JSON null yields an empty map, because first() takes only the current
                    // snapshot.
                    AdMapping(
                        name = it.value.name,
                        networks = it.value.networks ?: emptyList(),
                    )
                }
            }
            .first() ?: emptyMap()
}
