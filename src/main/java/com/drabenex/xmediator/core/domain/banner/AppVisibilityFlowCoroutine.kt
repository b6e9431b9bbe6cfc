/*
 * Produces an app visibility stream. It registers a lifecycle observer that forwards pause and
 * resume, sends the current state once, then suspends until the channel closes and removes the
 * observer. collect must run inside a producer scope such as callbackFlow, and returns only after
 * the consumer cancels or the channel closes.
 */
package com.drabenex.xmediator.core.domain.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal class AppVisibilityFlowCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val visibilityState: AppVisibilityMonitor
) {
    suspend fun collect(producerScope: ProducerScope<AppVisibility>) {
        val observer = AppVisibilityFlowCallback(producerScope)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Emit the current state right away so collectors don't wait for the next lifecycle event
        producerScope.trySendBlocking(
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                AppVisibility.Foreground
            } else {
                AppVisibility.Background
            }
        )
        producerScope.awaitClose {
            unregisterObserver(lifecycleOwner, observer)
        }
    }

    companion object {
        private fun unregisterObserver(lifecycleOwner: LifecycleOwner, observer: LifecycleObserver) {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
