/*
 * Turns the host's pause and resume lifecycle events into Background and Foreground values sent
 * into a coroutine producer channel, so lifecycle callbacks become a flow of app visibility.
 */
package com.drabenex.xmediator.core.domain.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.weldedor.android.xmediator.core.internal.AppVisibility
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class AppVisibilityFlowCallback(
    private val producerScope: ProducerScope<AppVisibility>
) : LifecycleObserver {

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // trySendBlocking blocks the lifecycle callback thread while the channel buffer is full,
        // instead of dropping the value.
        producerScope.trySendBlocking(AppVisibility.Background)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        producerScope.trySendBlocking(AppVisibility.Foreground)
    }
}
