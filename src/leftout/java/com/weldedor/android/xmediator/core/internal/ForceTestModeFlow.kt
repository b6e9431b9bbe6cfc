/*
 * Maps each Preferences snapshot from upstream to its ForceTestMode entry, emitting null when the
 * key is unset; every collector starts a fresh upstream collection.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class ForceTestModeFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream
            .map { it[AdQualityTestModeRepository.ForceTestMode] }
            .collect(collector)
    }
}
