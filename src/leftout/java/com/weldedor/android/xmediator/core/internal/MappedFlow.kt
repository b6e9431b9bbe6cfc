/*
 * Turns each remote configuration emitted upstream into a map of ad mappings. It reads a JSON
 * string under the repository's mappings key and parses it with the repository's Gson. Each entry
 * keeps its name and its network instances. Successful results are logged and emitted, one for
 * each upstream value.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.infrastructure.repositories.MediationNetworkMappingSerializable
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class MappedFlow(
    private val upstream: Flow<Preferences>,
    private val serializer: MediationNamesRepository,
) : Flow<Map<String, AdMapping>> {
    override suspend fun collect(collector: FlowCollector<Map<String, AdMapping>>) =
        upstream.collect { remoteConfigs ->
            val value = try {
                // A missing value is parsed as an empty object, so an empty map is still emitted.
                val mappings = remoteConfigs.c(serializer.mappingsKey)
                serializer.gson.fromJson<Map<String, MediationNetworkMappingSerializable>>(
                    mappings ?: "{}",
                    object : TypeToken<Map<String, MediationNetworkMappingSerializable>>() {}.type
                ).mapValues { (_, mapping) ->
                    AdMapping(
                        name = mapping.name,
                        instances = mapping.networks
                    )
                }.also {
                    XMediatorLogger.debug(ConsentLogTag) {
                        LoadedMappingsMessage(it)
                    }
                }
            } catch (e: Throwable) {
                // Any failure is logged and that upstream value is skipped, and collection goes on
                // with the next one.
                XMediatorLogger.warning(ConsentLogTag) {
                    LoadMappingsFailureMessage(e)
                }
                null
            }
            value?.let {
                collector.emit(value)
            } ?: Unit
        }
}
