/*
 * Gets the HTML shown in a fullscreen ad's WebView and logs it with the ad's details. It waits for
 * the content on the detector's dispatcher and falls back to reflection when that gives null. Line
 * breaks are stripped so the HTML stays on one log line. Empty results and exceptions get their
 * own log entries.
 */
package com.weldedor.android.xmediator.core.internal

import android.webkit.WebView
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.withContext

internal class FullscreenHtmlExtractor(
    private val detector: FullscreenCreativeDetector,
    private val webView: WebView,
) {
    suspend fun extractHtml() {
        try {
            var html =
                withContext(detector.dispatcherProvider.dispatcher.value) {
                    HtmlContentWaiter(webView, detector).waitForHtml()
                }
            if (html == null) {
                XMediatorLogger.debug(FullscreenCreativeDetector.TAG) {
                    detector.formatLogMessage("evaluateJavascript returned null, falling back to reflection")
                }
                html = detector.extractHtmlViaReflection(webView)
            }

            // Blank HTML is treated like null and ends in the HTML is empty entry.
            html?.takeIf { it.isNotBlank() }?.run {
                replace("\n", "")
                    .replace("\r", "")
            }?.run {
                // Ad type, mediation, network, ecpm and instance id come first, then the HTML,
                // each separated by a pipe.
                XMediatorLogger.info(FullscreenCreativeDetector.INFO_TAG) {
                    "type:" + detector.adInfo.type.value +
                        "|med:" + detector.adInfo.mediation +
                        "|adnetwork:" + detector.adInfo.adNetwork +
                        "|ecpm:" + detector.adInfo.ecpm +
                        "|iid:" + detector.adInfo.instanceId +
                        "|html:" + this
                }
            }
                ?: run {
                    XMediatorLogger.info(FullscreenCreativeDetector.TAG) {
                        detector.formatLogMessage("HTML is empty")
                    }
                }
        } catch (e: Exception) {
            XMediatorLogger.warning(FullscreenCreativeDetector.TAG) {
                detector.formatLogMessage("Failed to extract HTML: ${e.message}")
            }
        }
    }
}
