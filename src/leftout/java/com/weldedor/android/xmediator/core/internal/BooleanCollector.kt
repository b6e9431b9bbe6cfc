/*
 * Turns each boolean emitted by a collected flow into a handler call: true enables it, false
 * disables it.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(private val handler: ToggleHandler) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            handler.enable()
        } else {
            handler.disable()
        }
    }
}
