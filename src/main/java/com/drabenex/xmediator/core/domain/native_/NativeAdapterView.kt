/*
 * A rendered native ad: the view to show and the components the ad filled in it.
 */
package com.drabenex.xmediator.core.domain.native_

import android.view.View

data class NativeAdapterView(
    val nativeAdView: View,
    val availableComponents: Set<NativeComponent>,
)
