/*
 * Delivers the banner ads' events to the app on the main thread: every event, tagged with its
 * placement, goes to each registered listener. Listeners are added and removed on the same
 * thread, so the set is only touched there.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.api.BannerAds
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BannerEventNotifier @JvmOverloads constructor(
    context: CoroutineContext = Dispatchers.Main,
) : BannerAds.Listener {
    private val scope = CoroutineScope(context)

    private val listeners = mutableSetOf<BannerAds.Listener>()

    fun addListener(listener: BannerAds.Listener) = runOnMainThread { listeners.add(listener) }

    fun removeListener(listener: BannerAds.Listener) = runOnMainThread { listeners.remove(listener) }

    override fun onLoaded(placementId: String, loadResult: LoadResult) = runOnMainThread {
        listeners.forEach { it.onLoaded(placementId, loadResult) }
    }

    override fun onClicked(placementId: String) = runOnMainThread {
        listeners.forEach { it.onClicked(placementId) }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) = runOnMainThread {
        listeners.forEach { it.onImpression(placementId, impressionData) }
    }

    private fun runOnMainThread(block: () -> Unit) {
        scope.launch { block() }
    }
}
