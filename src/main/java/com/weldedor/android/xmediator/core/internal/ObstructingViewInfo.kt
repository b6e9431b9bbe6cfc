/*
 * The view last found covering an ad: its class, its parent's class and its content description.
 */
package com.weldedor.android.xmediator.core.internal

class ObstructingViewInfo {
    @JvmField var className: String? = null
    @JvmField var parentClassName: String? = null
    @JvmField var contentDescription: String? = null

    override fun toString(): String =
        "ObstructingViewInfo(className=$className, parentClassName=$parentClassName, contentDescription=$contentDescription)"
}
