/*
 * Suspends through loadAutorefresh for the given ad, then calls presentIfReady afterwards.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.native_.NativeAd

internal suspend fun NativeAutorefreshManager.prepareNextAd(ad: NativeAd) {
    loadAutorefresh(ad)
    presentIfReady()
}
