/*
 * The SDK's banner ad; here, the sizes a banner can take: the fixed phone, tablet and medium
 * rectangle sizes, or an adaptive size worked out for the screen, all in dp.
 */
package com.drabenex.xmediator.core.api

class Banner private constructor() {

    sealed class Size(val width: Int, val height: Int, val maxWidth: Int?) {
        object Phone : Size(320, 50, null)
        object Tablet : Size(728, 90, null)
        object Mrec : Size(300, 250, null)
        class Adaptive(width: Int, height: Int, maxWidth: Int?) : Size(width, height, maxWidth)
    }
}
