/*
 * Converts each Preferences snapshot to the forced quality-test-mode value and emits it to the
 * wrapped collector.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceMappingCollector(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key yields null, not false, so downstream can tell "unset" apart.
        collector.emit(value[QualityTestModeStore.FORCED_QUALITY_TEST_MODE_KEY])
    }
}
