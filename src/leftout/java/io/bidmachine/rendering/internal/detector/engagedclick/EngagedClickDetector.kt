/*
 * Detects engaged clicks on a creative shown in a WebView and passes each one as an
 * EngagedClickReport to the params' tracking object. For visual profiles, start() runs an ambient
 * phase that takes screenshots every 250ms to learn how much the creative changes by itself
 * (maxDiff, baselineDiff). A later click runs a post-click phase that reports VISUAL_DIFF only
 * when the change beats both the configured ratio and scale times that learned reference. Expand
 * and collapse schedule delayed semantic reports, which external navigation can cancel. All jobs
 * share one supervisor scope on the main dispatcher, so the mutable fields are shared without
 * locks until release() ends everything.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.os.SystemClock
import android.view.View
import android.webkit.WebView
import io.bidmachine.iab.mraid.MraidWebViewController
import io.bidmachine.rendering.internal.AdapterConstants
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo
import io.bidmachine.rendering.model.engagedclick.EngagedClickAction
import io.bidmachine.rendering.model.engagedclick.EngagedClickParams
import io.bidmachine.rendering.model.engagedclick.EngagedClickReport
import io.bidmachine.rendering.model.engagedclick.CreativeProfile
import io.bidmachine.rendering.model.engagedclick.VisualConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class EngagedClickDetector(
    private val params: EngagedClickParams,
    private val imageDiffer: ImageDiffer
) {

    /**
     * Builds a DefaultImageDiffer from the same params.
     */
    constructor(params: EngagedClickParams) : this(params, DefaultImageDiffer(params))

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and Main.immediate runs
     * launched code at once when the caller is already on the main thread.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Holds the ambient job, which is replaced on restart.
     */
    private var visualJob: Job? = null
    /**
     * Holds the post-click job; while it is active, further clicks are ignored.
     */
    private var phaseJob: Job? = null
    /**
     * Set to true and never reset, so a detector reports VISUAL_DIFF at most once.
     */
    private var visualReported = false

    /**
     * A timestamp of 0 or below falls back to 2500ms, while a timestamp of 1200 gives a 1200ms
     * delay.
     */
    private val delayMs: Long = params.timestamp.takeIf { it > 0 } ?: DEFAULT_DELAY_MS
    private val semanticJobs = mutableListOf<Job>()

    private val visualStarted = AtomicBoolean(false)
    /**
     * Never reset, so the ambient phase can restart at most once for the detector's lifetime.
     */
    private val ambientRestarted = AtomicBoolean(false)

    /**
     * Largest frame-to-frame diff seen in the ambient phase; the post-click phase uses it as its
     * reference.
     */
    private var maxDiff = 0.0
    /**
     * Diff between the ambient base shot and a shot taken 50ms later.
     */
    private var baselineDiff = 0.0

    /**
     * Read when a report is built rather than when it is scheduled, so a change made before a
     * pending report fires shows up in that report.
     */
    internal var profileInfo: CreativeProfileInfo = params.profileInfo

    /** Weak reference to the creative's WebView. */
    private var webViewRef: WeakReference<WebView>? = null
    private val webView: WebView? get() = webViewRef?.get()

    /** Starts ambient visual detection for profiles that support it. */
    internal fun start() {
        if (profileInfo.profile !in visualProfiles) return
        AdapterConstants.log(TAG, "visualDetect start() PROFILE IS: ${profileInfo.profile}")
        startVisualDetect()
    }

    /**
     * Cancels only the post-click phase, so the ambient job keeps running.
     */
    internal fun onCollapse() {
        cancelVisualJob()
        scheduleSemanticReport(EngagedClickAction.COLLAPSE)
    }

    internal fun onExpand() {
        cancelVisualJob()
        scheduleSemanticReport(EngagedClickAction.EXPAND)
    }

    /**
     * Starts post-click visual detection when the creative is clicked.
     */
    internal fun onCreativeClicked() {
        val visualConfig = params.visualConfig ?: return
        AdapterConstants.log(TAG, "Creative clicked")
        if (profileInfo.profile !in visualProfiles) return

        // ignore while post-click detection is already running, or if this ad already reported a visual event
        if (visualReported) {
            AdapterConstants.log(TAG, "Visual path already reported in this phase, input ignored")
            return
        }
        // Checked after visualReported, so once a report has been made every click logs and
        // returns.
        if (phaseJob?.isActive == true) return

        val view = webView ?: return
        // Taken before the 100ms wait and the screenshot delays, so the reported latency includes
        // them.
        val clickTime = SystemClock.elapsedRealtime()
        phaseJob = scope.launch {
            runPostClickPhase(view, visualConfig, clickTime)
        }
    }

    /**
     * Runs after a click: waits 100ms and takes a base shot. If maxDiff * scale > 1.0, one shot taken
     * 50ms later is compared against the baseline diff; otherwise 3 shots are taken 250ms apart and the
     * largest diff is compared against maxDiff. Reports VISUAL_DIFF when the diff reaches both the
     * configured ratio and scale times that reference.
     */
    private suspend fun runPostClickPhase(view: View, visualConfig: VisualConfig, clickTime: Long) {
        // Snapshots the ambient values at click time, because the ambient job may still be
        // updating them.
        val localMax = maxDiff
        val localBase = baselineDiff
        // With scale 4, a maxDiff of 0.3 gives 1.2, so the single-shot path runs against
        // baselineDiff; a maxDiff of 0.2 gives 0.8, so the three-shot path runs against maxDiff.
        val earlyExit = (localMax * visualConfig.scale) > 1.0
        var finalDiff: Double
        var finalBase = localMax

        delay(100)
        val base = imageDiffer.captureShot(view) ?: return

        if (earlyExit) {
            finalBase = localBase
            delay(50)
            val post = imageDiffer.captureShot(view) ?: return
            finalDiff = imageDiffer.diff(base, post)
        } else {
            var maxCalc = 0.0
            var prev = base
            for (i in 0 until 3) {
                delay(250)
                // A missing shot skips the iteration but keeps prev, so the next diff spans 500ms.
                val post = imageDiffer.captureShot(view) ?: continue
                val d = imageDiffer.diff(prev, post)
                AdapterConstants.log(TAG, "postClick phase computed diff=$d")
                if (d > maxCalc) maxCalc = d
                prev = post
            }
            finalDiff = maxCalc
        }
        AdapterConstants.log(TAG, "postClick Phase finished. diff=$finalDiff")

        // With ratio 0.1, scale 2 and finalBase 0.08, a diff of 0.15 passes the ratio check but
        // fails the check against 0.16, so nothing is reported.
        if (finalDiff >= visualConfig.ratio && finalDiff >= visualConfig.scale * finalBase) {
            AdapterConstants.log(TAG, "EngagedClick reported")
            visualReported = true
            reportEngagedClick(
                EngagedClickReport(
                    EngagedClickAction.VISUAL_DIFF,
                    profileInfo.profile,
                    profileInfo.source,
                    finalDiff,
                    finalBase,
                    SystemClock.elapsedRealtime() - clickTime
                )
            )
        }
    }

    /**
     * Ambient phase: after [initialDelayMs] takes a base shot, measures the baseline diff 50ms later,
     * then compares up to 6 shots taken 250ms apart and keeps the largest diff.
     * A diff of at least 0.9 restarts detection once.
     */
    private fun launchVisualDetect(view: View, initialDelayMs: Long): Job = scope.launch {
        delay(initialDelayMs)
        val base = imageDiffer.captureShot(view) ?: return@launch
        AdapterConstants.log(TAG, "ambient phase base Shot")
        // Runs alongside the six-shot loop as a child job, so cancelling the ambient job also
        // stops it.
        launch {
            delay(50)
            val aux = imageDiffer.captureShot(view) ?: return@launch
            baselineDiff = imageDiffer.diff(base, aux)
        }
        var prev = base
        repeat(6) {
            delay(250)
            // A missing shot ends only this iteration, and the loop goes on.
            val next = imageDiffer.captureShot(view) ?: return@repeat
            val d = imageDiffer.diff(prev, next)
            AdapterConstants.log(TAG, "ambient phase computed diff=$d")
            // compareAndSet lets only the first large jump trigger a restart; later jumps just
            // raise maxDiff.
            if (d >= 0.9 && ambientRestarted.compareAndSet(false, true)) {
                AdapterConstants.log(TAG, "ambient phase RESTARTED")
                // The restart cancels visualJob, which is this coroutine, and the return ends it
                // without waiting for that cancellation.
                restartVisualDetect()
                return@launch
            }
            if (d > maxDiff) maxDiff = d
            prev = next
        }
    }

    /**
     * Cancels only phaseJob; visualJob is left running.
     */
    private fun cancelVisualJob() {
        phaseJob?.cancel()
        phaseJob = null
    }

    /**
     * Starts the ambient phase check once.
     */
    private fun startVisualDetect() {
        params.visualConfig ?: return
        val view = webView ?: return
        // Makes repeated start() calls no-ops, but only once the config and WebView checks above
        // have passed.
        if (!visualStarted.compareAndSet(false, true)) return
        AdapterConstants.log(TAG, "startVisualDetect profile: ${profileInfo.profile}")

        maxDiff = 0.0
        baselineDiff = 0.0
        // Waits 300ms before the first shot.
        visualJob = launchVisualDetect(view, 300)
    }

    /** Re-launches visual detect after a 50ms delay. */
    private fun restartVisualDetect() {
        // Without a live WebView the restart is skipped, and the ambient job has already returned.
        val view = webView ?: return

        visualJob?.cancel()
        visualJob = null
        maxDiff = 0.0
        baselineDiff = 0.0

        visualJob = launchVisualDetect(view, 50)
    }

    private fun scheduleSemanticReport(action: EngagedClickAction) {
        AdapterConstants.log(TAG, "scheduleSemanticReport: ${action.value}")
        val clickTime = SystemClock.elapsedRealtime()
        // Drops finished jobs so the list holds only reports that are still pending or running.
        semanticJobs.removeAll { it.isCompleted }
        semanticJobs += scope.launch {
            // Cancelling during this delay stops the report from being sent.
            delay(delayMs)
            reportEngagedClick(
                EngagedClickReport(
                    action,
                    profileInfo.profile,
                    profileInfo.source,
                    null,
                    null,
                    SystemClock.elapsedRealtime() - clickTime
                )
            )
            AdapterConstants.log(TAG, "endInteractionWindow: ${action.value}")
        }
    }

    private fun reportEngagedClick(
        reportEngagedClick: EngagedClickReport
    ) {
        AdapterConstants.log(TAG, "reportEngagedClick: $reportEngagedClick")
        // With no tracking object the report is only logged.
        params.trackingObject?.reportEngagedClick(reportEngagedClick)
    }

    /**
     * Signals that the app has navigated away from the immediate user interaction.
     * Cancels the running post-click detection and all pending semantic reports;
     * ambient detection continues unaffected.
     */
    internal fun onExternalNavigation(reason: String) {
        AdapterConstants.log(TAG, "External navigation detected: $reason")
        cancelVisualJob()
        cancelSemanticJobs()
    }

    private fun cancelSemanticJobs() {
        semanticJobs.forEach { it.cancel() }
        semanticJobs.clear()
    }

    internal fun release() {
        // A cancelled scope cannot be reused, so any later launch from this detector produces a
        // job that is already cancelled.
        scope.cancel()
        visualJob = null
        phaseJob = null
        semanticJobs.clear()
        // Clears the weak reference so later calls to webView return null.
        webViewRef?.clear()
        webViewRef = null
    }

    companion object {
        private const val DEFAULT_DELAY_MS = 2500L
        private const val TAG = "EngagedClick"
        /**
         * The only profiles for which start() and onCreativeClicked() run visual detection.
         */
        private val visualProfiles = listOf(
            CreativeProfile.PLAYABLE,
            CreativeProfile.LIKELY_PLAYABLE,
            CreativeProfile.INTERACTIVE_HTML
        )

        /**
         * The only shown path that sets webViewRef; a detector built directly has no WebView, so
         * visual detection returns early.
         */
        internal fun create(
            params: EngagedClickParams,
            controller: MraidWebViewController
        ): EngagedClickDetector = EngagedClickDetector(params)
            .also { it.webViewRef = WeakReference(controller.webView) }
    }
}
