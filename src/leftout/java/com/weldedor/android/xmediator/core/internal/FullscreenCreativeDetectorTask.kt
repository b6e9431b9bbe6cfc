/*
 * Runs a FullscreenCreativeDetector against the root view of a given activity. detect stops with a
 * warning when there is no root view. Otherwise it logs the ad being inspected and runs the JSON
 * and then the WebView search, each only when its toggle is on. The companion's extension
 * functions build the log text through the detector's logMessage.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

private const val XMEDIATOR_DETECTOR_JSON = "Will detect json"
private const val XMEDIATOR_DETECTOR_WEB_VIEW = "Will detect WebView"

private const val XMEDIATOR_DETECTOR_NO_ROOT_VIEW = "No root view found"

class FullscreenCreativeDetectorTask(private val activity: Activity, private val detector: FullscreenCreativeDetector) {

    private val xmLogTag: Category = FullscreenCreativeDetector.logCategory

    suspend fun detect() {
        // The safe-call chain gives null when the activity has no window or decor view, which
        // leads to the early return.
        val activityView = activity.window?.decorView?.rootView

        if (activityView == null) {
            XMediatorLogger.warning(xmLogTag) { detector.noRootView().toString() }
            return
        }

        XMediatorLogger.info(xmLogTag) { detector.xmediatorInitialize(activityView).toString() }

        // The two toggles are independent, so either search, both or neither may run.
        if (XMediatorToggles.fullscreenCreativeDetectorJson) {
            XMediatorLogger.info(xmLogTag) { detector.detectJson().toString() }
            detector.findJsonCreative(activityView)
        }

        if (XMediatorToggles.fullscreenCreativeDetectorWebView) {
            XMediatorLogger.info(xmLogTag) { detector.detectWebView().toString() }
            detector.findWebViewCreative(activityView)
        }
    }

    companion object {
        fun FullscreenCreativeDetector.xmediatorInitialize(view: View): String {
            return logMessage(
                "Detecting for ${ad.adType}-${ad.placementId}, class ${view.javaClass.simpleName}, iid: ${ad.instanceId}",
            )
        }

        fun FullscreenCreativeDetector.detectJson(): String {
            return logMessage(XMEDIATOR_DETECTOR_JSON)
        }

        fun FullscreenCreativeDetector.detectWebView(): String {
            return logMessage(XMEDIATOR_DETECTOR_WEB_VIEW)
        }

        fun FullscreenCreativeDetector.noRootView(): String {
            return logMessage(XMEDIATOR_DETECTOR_NO_ROOT_VIEW)
        }
    }
}
