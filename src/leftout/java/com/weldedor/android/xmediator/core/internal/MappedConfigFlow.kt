/*
 * Adapts a DataStore Preferences flow into a flow of the remote config string, and collects
 * upstream again on every collect.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedConfigFlow(private val upstream: Flow<Preferences>) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(MappedConfigCollector(collector))
    }

    class MappedConfigCollector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Emits null when no value is stored under REMOTE_CONFIG_KEY, so downstream sees every
            // upstream emission, removals included.
            downstream.emit(value[RemoteConfigRepository.REMOTE_CONFIG_KEY])
        }
    }
}
