/*
 * Tracks how long the app stays in background, keeps the current session's access time current,
 * and starts a new session after a long absence. A Background state stores a clock reading on the
 * SessionManager, and any other state measures against that reading.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class SessionTimerLambda(
    private val tracker: SessionManager
) {
    suspend operator fun invoke(state: AppLifecycleState) {
        when (state) {
            AppLifecycleState.Background -> {
                // Background stores the current clock reading; returning to the foreground
                // measures the time spent in background from it.
                tracker.lastBackgroundDuration = tracker.sessionFlow
                    .nowMillis()
                    .toDuration(DurationUnit.MILLISECONDS)
            }

            else -> {
                // Nothing happens until a Background reading has been stored.
                tracker.lastBackgroundDuration?.let { lastDuration ->
                    val currentDuration = tracker.sessionFlow
                        .nowMillis()
                        .toDuration(DurationUnit.MILLISECONDS)
                    // Both readings come from the same clock, so the difference is the time since
                    // the last Background state.
                    val backgroundDelta = currentDuration - lastDuration
                    // lastAccess is shifted by the background time before the reset checks, so it
                    // moves even when no new session starts.
                    tracker.currentSession.let { session ->
                        session.lastAccess += backgroundDelta.inWholeMilliseconds
                    }
                    if (XMediatorToggles.clientSessionResetDisabled) return
                    // With a 30-minute inactivityTimeout, 45 minutes away starts a new session
                    // given 45 minutes, while 10 minutes away keeps the current one. A gap exactly
                    // equal to the timeout also starts a new session.
                    if (backgroundDelta < tracker.inactivityTimeout) return
                    tracker.startNewSession(backgroundDelta)
                }
            }
        }
    }
}
