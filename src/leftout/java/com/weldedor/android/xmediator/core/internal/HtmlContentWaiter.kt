/*
 * Polls the WebView's load progress every 100 ms until it reaches 100 or 5000 ms of delays pass.
 * It then runs the detector on the WebView in either case.
 */
package com.weldedor.android.xmediator.core.internal

import android.webkit.WebView
import kotlinx.coroutines.delay

internal class HtmlContentWaiter(
    private val webView: WebView,
    private val detector: FullscreenCreativeDetector,
) {
    suspend fun waitForHtmlContent() = run {
        var elapsed = 0L
        val step = 100L
        val timeout = 5000L

        while (webView.progress < 100 && elapsed < timeout) {
            delay(step)
            elapsed += step
        }

        detector.detect(webView)
    }
}
