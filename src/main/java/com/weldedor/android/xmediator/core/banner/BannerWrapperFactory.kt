/*
 * Makes the wrappers of the banner ads of each placement, which report to the notifier: each one
 * over a new Banner of the placement and size, loading through the placement's waterfall.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.AppConfigs

internal class BannerWrapperFactory(
    private val notifier: BannerEventNotifier,
) {
    fun create(placementId: String, size: Banner.Size): BannerWrapper =
        BannerWrapper(notifier, placementId, AppConfigs.createBanner(placementId, size, SdkInterface.Simplified))
}
