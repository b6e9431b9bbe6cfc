/*
 * Turns a stream of Preferences snapshots into a stream of nullable Booleans, handing each
 * snapshot to PreferenceMappingCollector for the conversion.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceBooleanFlow(private val source: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // The source is collected only when this flow is collected, and values are forwarded
        // downstream in order.
        source.collect(
            collector = PreferenceMappingCollector(collector),
        )
    }
}
