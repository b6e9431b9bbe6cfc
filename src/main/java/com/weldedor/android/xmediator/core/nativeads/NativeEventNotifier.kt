/*
 * Fans native ad events for any placement out to a set of registered listeners. Every public call,
 * including adding and removing listeners, is wrapped in a coroutine launched on one scope, so the
 * set is only touched on that scope's context (Dispatchers.Main unless another is passed) and no
 * call runs its work before returning.
 */
package com.weldedor.android.xmediator.core.nativeads

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.NativeAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class NativeEventNotifier(
    context: CoroutineContext = Dispatchers.Main,
) : NativeAds.Listener {

    private val scope = CoroutineScope(context)

    /**
     * A set, so adding the same listener twice still delivers each event to it only once.
     */
    private val listeners = mutableSetOf<NativeAds.Listener>()

    fun addListener(listener: NativeAds.Listener) = runOnMainThread {
        listeners.add(listener)
    }

    override fun onClicked(placement: String) = runOnMainThread {
        listeners.forEach { it.onClicked(placement) }
    }

    override fun onFailedToShow(placement: String, error: ShowError) = runOnMainThread {
        listeners.forEach { it.onFailedToShow(placement, error) }
    }

    override fun onImpression(placement: String, impressionData: ImpressionData) = runOnMainThread {
        listeners.forEach { it.onImpression(placement, impressionData) }
    }

    override fun onLoaded(placement: String, loadResult: LoadResult) = runOnMainThread {
        listeners.forEach { it.onLoaded(placement, loadResult) }
    }

    override fun onShowed(placement: String) = runOnMainThread {
        listeners.forEach { it.onShowed(placement) }
    }

    fun removeListener(listener: NativeAds.Listener) = runOnMainThread {
        listeners.remove(listener)
    }

    private fun runOnMainThread(block: () -> Unit) {
        // launch returns at once, so the block runs later even when the caller is already on the
        // main thread.
        scope.launch {
            block()
        }
    }
}
