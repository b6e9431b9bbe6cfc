/*
 * Reports a rendered test native ad as shown, with its impression, the first time its layout is
 * on screen, then stops listening.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import android.view.ViewTreeObserver
import com.drabenex.xmediator.core.api.NativeView

internal class RenderGlobalLayoutListener(
    private val view: NativeView,
    private val adapter: TestNativeAdapter,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (!view.root.isShown) return
        view.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        adapter.showListener?.onShowed()
        adapter.showListener?.onNetworkImpression()
    }
}
