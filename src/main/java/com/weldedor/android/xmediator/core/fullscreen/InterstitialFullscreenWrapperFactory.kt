/*
 * Creates the wrappers of interstitial ads: each wraps a new interstitial FullscreenAd of the placement.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.internal.AppConfigs

internal class InterstitialFullscreenWrapperFactory(
    private val notifier: FullscreenEventNotifier<InterstitialAds.Listener>,
) : FullscreenWrapperFactory<FullscreenWrapper> {
    override fun create(placementId: String, owner: AutoLoadingFullscreen<FullscreenWrapper>): FullscreenWrapper =
        FullscreenWrapper(placementId, AppConfigs.createFullscreenAd(AdType.INTERSTITIAL, placementId), notifier, owner)
}
