/*
 * How the app wants its native ads rendered: the layout the ad fills and what to do with the
 * layout's components the ad cannot fill.
 */
package com.drabenex.xmediator.core.domain.native_

class NativeRenderConfiguration @JvmOverloads constructor(
    val layout: NativeLayout,
    val options: List<NativeOption> = emptyList(),
)
