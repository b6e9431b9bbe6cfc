/*
 * For every Preferences snapshot the source flow delivers, emits the Long stored under the given
 * key, or null when the key is missing.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceLongFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<Long>,
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) =
        source.collect { collector.emit(it[key]) }
}
