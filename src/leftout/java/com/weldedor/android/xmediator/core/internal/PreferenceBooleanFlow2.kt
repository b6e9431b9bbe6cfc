/*
 * Maps each Preferences snapshot from the source flow to its CHILD_DIRECTED_KEY value, and emits
 * null when that key is absent.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceBooleanFlow2(
    private val source: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        source.collect { collector.emit(it[ConsentRepository.CHILD_DIRECTED_KEY]) }
}
