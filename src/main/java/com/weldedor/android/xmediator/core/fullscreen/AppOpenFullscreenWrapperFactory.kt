/*
 * Creates the wrappers of app-open ads: each wraps a new app-open FullscreenAd of the placement.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.api.AppOpenAds
import com.weldedor.android.xmediator.core.internal.AppConfigs

internal class AppOpenFullscreenWrapperFactory(
    private val notifier: FullscreenEventNotifier<AppOpenAds.Listener>,
) : FullscreenWrapperFactory<FullscreenWrapper> {
    override fun create(placementId: String, owner: AutoLoadingFullscreen<FullscreenWrapper>): FullscreenWrapper =
        FullscreenWrapper(placementId, AppConfigs.createFullscreenAd(AdType.APP_OPEN, placementId), notifier, owner)
}
