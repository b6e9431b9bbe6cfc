/*
 * Counts down a banner's refresh time while the banner is being shown, pausing while it is not.
 * When the time has run out it calls onTick, or, when no callback is set yet, remembers the tick in
 * hasPendingTick. start begins a new countdown; cancel stops it for good.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class RefreshTimer(
    coroutineContext: CoroutineContext,
    private val label: String,
    private val requestId: String,
    beingShownFlow: Flow<Boolean>,
) {
    private val scope = CoroutineScope(coroutineContext)
    private var remainingMs = 0L
    private var shown = false
    private var countdown: Job? = null

    var onTick: (() -> Unit)? = null
    var hasPendingTick = false
        private set

    init {
        beingShownFlow.onEach { isShown ->
            shown = isShown
            if (isShown) resume() else countdown?.cancel()
        }.launchIn(scope)
    }

    fun start(refreshTimeMs: Long) {
        remainingMs = refreshTimeMs
        hasPendingTick = false
        countdown?.cancel()
        if (shown) resume()
    }

    fun cancel() {
        onTick = null
        scope.cancel()
    }

    private fun resume() {
        if (remainingMs <= 0 || countdown?.isActive == true) return
        countdown = scope.launch {
            while (remainingMs > 0) {
                delay(TICK_MS)
                remainingMs -= TICK_MS
            }
            val tick = onTick
            if (tick != null) tick() else hasPendingTick = true
        }
    }

    override fun toString(): String = "RefreshTimer($label, $requestId)"

    private companion object {
        const val TICK_MS = 100L
    }
}
