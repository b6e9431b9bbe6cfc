/*
 * Logs each state a fullscreen ad enters, with the event that moved it there.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Level

internal class FullscreenStateObserver(
    private val ad: FullscreenAd,
) : (StateMachine.State<FullscreenEvent>, Any?) -> Unit {
    override fun invoke(state: StateMachine.State<FullscreenEvent>, event: Any?) {
        ad.logger.log(Level.DEBUG) { "State $state after $event" }
    }
}
