/*
 * The simplified API of banner ads: the notifier of the placements' banner events and the factory
 * of their banner wrappers.
 */
package com.weldedor.android.xmediator.core.api

import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory

class BannerAds internal constructor(
    private val notifier: BannerEventNotifier,
    private val wrapperFactory: BannerWrapperFactory,
)
