/*
 * Places a view at the top right corner of its parent, inset by a margin, once the parent has been
 * laid out, then stops listening.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

internal class PositionAtTopRightOfListener(
    private val view: View,
    private val parent: ViewGroup,
    private val margin: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (parent.width == 0) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.x = (parent.width - view.width - margin).toFloat()
        view.y = margin.toFloat()
    }
}
