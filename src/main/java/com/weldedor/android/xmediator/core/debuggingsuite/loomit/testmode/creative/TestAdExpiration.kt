/*
 * Runs a one-shot timer that calls onExpired once expirationMillis has passed. A new schedule
 * replaces any pending one, and destroy stops the timer for good.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TestAdExpiration(
    private val expirationMillis: Long?,
    private val onExpired: () -> Unit,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var expirationJob: Job? = null

    fun schedule() {
        cancel()
        // A null expirationMillis leaves nothing scheduled, so the ad never expires.
        expirationMillis?.let { ttl ->
            expirationJob = scope.launch {
                delay(ttl)
                expirationJob = null
                // Runs on a Dispatchers.Default thread, not the caller's thread.
                onExpired()
            }
        }
    }

    fun cancel() {
        expirationJob?.cancel()
        expirationJob = null
    }

    fun destroy() {
        cancel()
        // Once the scope is cancelled, later schedule calls launch jobs that never run.
        scope.cancel()
    }
}
