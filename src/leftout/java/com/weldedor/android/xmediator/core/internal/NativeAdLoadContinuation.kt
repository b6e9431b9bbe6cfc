package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.native_.NativeAd

/**
 * Loads [nativeAd] through [loader], then finishes the load.
 */
internal suspend fun continueLoad(loader: NativeAdLoader, nativeAd: NativeAd) {
    loader.loadAd(nativeAd)
    // Runs only after loadAd returns. If loadAd throws, finishLoad is skipped.
    loader.finishLoad()
}
