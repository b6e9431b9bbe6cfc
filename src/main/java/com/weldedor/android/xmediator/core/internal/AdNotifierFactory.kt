/*
 * Creates the tracking state of each filled ad, with the readiness counters of its load.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdNotifierFactory(
    private val tracker: AdEventTracker,
    private val clock: TtlProvider,
) {
    fun create(ad: AdResult, loadStats: UptimeTracker?): AdNotifier = AdNotifier(ad, loadStats, tracker, clock)
}
