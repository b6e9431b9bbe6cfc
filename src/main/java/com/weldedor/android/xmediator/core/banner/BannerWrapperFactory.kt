/*
 * Makes the wrappers of the banner ads of each placement, which report to the notifier.
 */
package com.weldedor.android.xmediator.core.banner

internal class BannerWrapperFactory(
    private val notifier: BannerEventNotifier,
)
