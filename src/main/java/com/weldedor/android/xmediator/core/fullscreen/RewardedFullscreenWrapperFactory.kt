/*
 * Creates the wrappers of rewarded ads: each wraps a new rewarded FullscreenAd of the placement and
 * also hands the earned reward to the app's rewarded listeners.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.internal.AppConfigs

internal class RewardedFullscreenWrapperFactory(
    private val notifier: FullscreenEventNotifier<RewardedAds.Listener>,
) : FullscreenWrapperFactory<FullscreenWrapper> {
    override fun create(placementId: String, owner: AutoLoadingFullscreen<FullscreenWrapper>): FullscreenWrapper {
        val ad = AppConfigs.createFullscreenAd(AdType.REWARDED, placementId)
        ad.rewardListener = Rewarded.Listener { FullscreenEventNotifierKt.onEarnedReward(notifier, placementId) }
        return FullscreenWrapper(placementId, ad, notifier, owner)
    }
}
