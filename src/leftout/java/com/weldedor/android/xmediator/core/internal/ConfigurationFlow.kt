/*
 * Turns an upstream flow of Preferences values into a flow of strings, mapping each upstream emission to
 * exactly one downstream emission through the wrapping collector below.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class ConfigurationFlow(private val upstream: Flow<Preferences>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // Each call to collect starts a fresh upstream collection.
        upstream.collect(ConfigurationCollector(collector))
    }

    // Emits the session configuration value read from each stored snapshot.
    private class ConfigurationCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            collector.emit(value.c(sessionConfigurationKey))
        }
    }
}
