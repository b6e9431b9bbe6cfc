/*
 * Adapts a flow of DataStore Preferences snapshots into a flow of the integer stored under
 * PreferenceKeys.intValueKey. It emits null for any snapshot that lacks that key.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceValueFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(PreferenceValueCollector(collector))
    }

    class PreferenceValueCollector(
        private val collector: FlowCollector<Int?>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Preferences lookup returns null for a missing key.
            collector.emit(value[PreferenceKeys.intValueKey])
        }
    }
}
