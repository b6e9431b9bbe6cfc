/*
 * Loads a value for each adapter key in every mapping from a remote source and caches it in a
 * concurrent map that createResponse reads without suspending. Until refreshAll has stored a key,
 * reads of that key return the shared missing-value instance.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal class AdapterStateStore(
    private val remoteSource: RemoteSource,
    private val mappingSource: MappingSource,
    private val contextProvider: ContextProvider
) : AdResponseFactory {

    private val states = ConcurrentHashMap<AdapterKey, ComparisonValue>()

    suspend fun refreshAll() {
        val mappings = mappingSource.mappings()
        // Built once per refresh, so every key loaded in that pass shares one timestamp, device
        // info and session.
        val context = RequestContext(
            Date(contextProvider.clock.now()),
            contextProvider.deviceInfo.get(),
            contextProvider.session.get()
        )
        mappings.forEach {
            it.items.forEach { adapterKey ->
                loadState(adapterKey.key, context).matches(adapterKey.value)
            }
        }
    }

    override fun createResponse(adapterKey: AdapterKey): ComparisonValue {
        return states[adapterKey] ?: ComparisonValue.MissingValue.instance
    }

    private suspend fun loadState(key: AdapterKey, context: RequestContext): ComparisonValue {
        return remoteSource.load(key, context).also {
            states[key] = it
        }
    }
}
