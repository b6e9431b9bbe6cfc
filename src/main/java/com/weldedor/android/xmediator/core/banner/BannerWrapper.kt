/*
 * The banner of one placement of the simplified API: it loads its Banner once created, and hands
 * its loads, impressions and clicks to the notifier tagged with the placement. The Banner itself
 * retries failed loads and refreshes the banner shown.
 */
package com.weldedor.android.xmediator.core.banner

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult

internal class BannerWrapper(
    private val notifier: BannerEventNotifier,
    private val placementId: String,
    private val banner: Banner,
) : Banner.Listener {

    init {
        banner.listener = this
    }

    val view: View get() = banner.view

    fun load() = banner.load()

    fun setAdSpace(adSpace: String?) {
        banner.adSpace = adSpace
    }

    fun destroy() = banner.destroy()

    override fun onLoaded(loadResult: LoadResult) = notifier.onLoaded(placementId, loadResult)

    override fun onClicked() = notifier.onClicked(placementId)

    override fun onImpression(impressionData: ImpressionData) = notifier.onImpression(placementId, impressionData)
}
