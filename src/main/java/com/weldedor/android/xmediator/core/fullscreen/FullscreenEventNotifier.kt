/*
 * Fans fullscreen ad events for any placement out to the app's registered listeners, on the main
 * thread. Every call, adding and removing listeners included, is posted to one scope, so the set
 * is only touched there and no call runs its work before returning.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FullscreenEventNotifier<L : FullscreenListener> @JvmOverloads constructor(
    context: CoroutineContext = Dispatchers.Main,
) {
    private val scope = CoroutineScope(context)

    /**
     * A set, so adding the same listener twice still delivers each event to it only once.
     */
    private val registered = linkedSetOf<L>()

    internal val listeners: Iterable<L> get() = registered.toList()

    fun addListener(listener: L) = runOnMainThread { registered.add(listener) }

    fun removeListener(listener: L) = runOnMainThread { registered.remove(listener) }

    internal fun onLoaded(placementId: String, loadResult: LoadResult) = runOnMainThread {
        listeners.forEach { it.onLoaded(placementId, loadResult) }
    }

    internal fun onShowed(placementId: String) = runOnMainThread {
        listeners.forEach { it.onShowed(placementId) }
    }

    internal fun onClicked(placementId: String) = runOnMainThread {
        listeners.forEach { it.onClicked(placementId) }
    }

    internal fun onDismissed(placementId: String) = runOnMainThread {
        listeners.forEach { it.onDismissed(placementId) }
    }

    internal fun onFailedToShow(placementId: String, showError: ShowError) = runOnMainThread {
        listeners.forEach { it.onFailedToShow(placementId, showError) }
    }

    internal fun onImpression(placementId: String, impressionData: ImpressionData) = runOnMainThread {
        listeners.forEach { it.onImpression(placementId, impressionData) }
    }

    internal fun runOnMainThread(block: () -> Unit) {
        scope.launch { block() }
    }
}
