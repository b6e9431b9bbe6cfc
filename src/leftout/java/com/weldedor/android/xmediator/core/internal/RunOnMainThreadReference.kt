/*
 * Exposes runOnMainThread as a function object that can be passed wherever a (() -> Unit) -> Unit
 * is expected.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Function reference to [runOnMainThread].
 */
internal object RunOnMainThreadReference : (() -> Unit) -> Unit {
    override fun invoke(block: () -> Unit) {
        runOnMainThread(block)
    }
}
