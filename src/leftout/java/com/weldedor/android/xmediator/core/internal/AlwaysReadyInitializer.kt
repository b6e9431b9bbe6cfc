/*
 * Reports the app as permanently in the foreground: initialization does nothing, waits return true
 * at once whatever the timeout, and the flow stays true.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

/**
 * AppForegroundState implementation that is always ready.
 */
internal object AlwaysReadyInitializer : AppForegroundState {
    /**
     * Never updated, so collectors only ever see true.
     */
    private val readyState = MutableStateFlow(true)

    override fun initialize(application: Application) {
        // No-op: Always ready
    }

    override suspend fun awaitForeground(timeout: Duration?): Boolean = true

    override fun isForeground(): Boolean = true

    override val foregroundFlow: StateFlow<Boolean>
        get() = readyState
}
