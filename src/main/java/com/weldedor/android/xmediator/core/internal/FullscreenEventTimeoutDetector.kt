/*
 * Watches one Activity through application lifecycle callbacks and raises two timeouts. The show
 * callback fires if the Activity is not paused within showDelayMs after register. The close
 * callback fires once closeDelayMs has passed after the Activity resumes from such a pause.
 * register checks the Activity, stores the callbacks and starts the show job; onActivityPaused
 * cancels that job and marks the pause; onActivityResumed consumes the pause and starts the close
 * job. Both jobs run in a private scope on the IO dispatcher, and verifyDelay logs how late each
 * timeout fired, while unregister detaches the callbacks and clears the stored references.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class FullscreenEventTimeoutDetector(
    private val logPrefix: String,
    private val activity: Activity,
    private val dependencies: DispatcherProvider,
    private val showDelayMs: Long,
    private val closeDelayMs: Long,
    private val logTag: Category
) : Application.ActivityLifecycleCallbacks {

    /**
     * Set only by register after the Activity passes validation. While it is null the lifecycle
     * callbacks ignore every event, and otherwise they react only to this same Activity.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * True between a pause and the next resume of the watched Activity; a resume without a prior
     * pause starts no close job.
     */
    private var paused = false
    private var registered = false
    private val showTimer = ElapsedTimer()
    private val closeTimer = ElapsedTimer()

    private var showCallback: HandleMissingShowDetectionRef?  = null
    private var closeCallback: MissingCloseDetectionReference?  = null

    /**
     * SupervisorJob keeps a failure in one launched job from cancelling the other job or the
     * scope.
     */
    private val scope = CoroutineScope(
        (dependencies.ioDispatcher.value as CoroutineContext) + SupervisorJob()
    )
    private var resumeJob: Job? = null
    /**
     * Holds the pending show timeout, which onActivityPaused cancels.
     */
    private var pauseJob: Job? = null

    fun register(
        showCallback: HandleMissingShowDetectionRef,
        closeCallback: MissingCloseDetectionReference
    ) {
        if (!isActivityValid(activity)) {
            XMediatorLogger.warning(logTag) { invalidStateMessage() }
            return
        }
        activityRef = WeakReference(activity)
        this.closeCallback = closeCallback
        this.showCallback = showCallback
        // Repeated calls only replace the callbacks and the Activity reference; the show job
        // starts once per registration.
        if (registered) return

        try {
            // Unregister first so the callbacks are never added twice.
            activity.application.unregisterActivityLifecycleCallbacks(this)
            activity.application.registerActivityLifecycleCallbacks(this)
            registered = true
            XMediatorLogger.info(logTag) { registeredMessage() }
            showTimer.start()
            val timerVerification = ElapsedTimer().start()
            val delayTimer = ElapsedTimer().start()
            pauseJob?.cancel()
            pauseJob = null
            // Unless onActivityPaused cancels it first, this invokes the show callback showDelayMs
            // after registration.
            pauseJob = scope.launch {
                delay(showDelayMs)
                handleMissingShow(timerVerification, delayTimer)
            }
        } catch (e: Exception) {
            XMediatorLogger.warning(logTag) { registerFailedMessage(e) }
        }
    }

    private fun isActivityValid(activity: Activity): Boolean {
        // With the toggle off every Activity is accepted, including finishing or destroyed ones.
        if (!XMediatorToggles.fullscreenDetectorValidateActivity) return true
        // Only check lifecycle state for Activities that implement LifecycleOwner
        if (activity is LifecycleOwner) {
            val currentState = activity.lifecycle.currentState
            if (!currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                XMediatorLogger.warning(logTag) { notResumedMessage() }
                return false
            }
        }
        // The Activity must also be neither finishing nor destroyed
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun unregister() {
        if (registered) {
            try {
                activityRef?.get()?.application?.unregisterActivityLifecycleCallbacks(this)
                registered = false
                XMediatorLogger.debug(logTag) { unregisteredMessage() }
            } catch (e: Exception) {
                XMediatorLogger.warning(logTag) { unregisterFailedMessage(e) }
            }
        }
        // These are cleared even when not registered, so a job still pending afterwards finds null
        // callbacks and invokes nothing.
        activityRef = null
        closeCallback = null
        showCallback = null
    }

    /**
     * Runs on the scope's IO dispatcher, unlike the close path, which switches to eventScope
     * before invoking its callback.
     */
    private suspend fun handleMissingShow(
        timerVerification: ElapsedTimer,
        delayTimer: ElapsedTimer
    ) {
        verifyDelay(timerVerification, delayTimer.elapsed(), showDelayMs, "show")
        showCallback?.invoke()
    }

    override fun onActivityPaused(activity: Activity) {
        val expectedActivity = activityRef?.get() ?: return
        if (activity != expectedActivity) return

        pauseJob?.cancel()
        pauseJob = null
        paused = true
        XMediatorLogger.info(logTag) { pausedMessage(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        val expectedActivity = activityRef?.get() ?: return
        if (activity != expectedActivity || !paused) return

        XMediatorLogger.info(logTag) { resumedMessage(activity) }
        closeTimer.start()
        val timerVerification = ElapsedTimer().start()
        val delayTimer = ElapsedTimer().start()
        resumeJob?.cancel()
        resumeJob = null
        paused = false
        resumeJob = scope.launch {
            // closeTimer was restarted just above, so the wait is nearly the full closeDelayMs; a
            // non-positive result makes delay return at once.
            delay(closeDelayMs - closeTimer.elapsed())
            // Stops here if a later resume cancelled this job during the wait.
            ensureActive()
            // This is read before switching context, so comparing it with timerVerification inside
            // verifyDelay shows how long the dispatch to eventScope took.
            val delayTimerStart = delayTimer.elapsed()
            withContext(dependencies.eventScope) {
                verifyDelay(timerVerification, delayTimerStart, closeDelayMs, "close")
                closeCallback?.invoke()
            }
        }
    }

    private fun verifyDelay(
        timerVerification: ElapsedTimer,
        delayTimerStart: Long,
        expectedDelayMs: Long,
        missingEvent: String
    ) {
        val actualElapsedMs = timerVerification.elapsed()
        val detectedDelayMs = actualElapsedMs - expectedDelayMs
        // For example, an expected 5000 ms and a measured 7000 ms give 2000, above the 1500 ms
        // margin, so a warning is logged; 6000 ms would give 1000 and only a debug line.
        if (detectedDelayMs > 1500) {
            XMediatorLogger.warning(logTag) { missingDelayedMessage(missingEvent, actualElapsedMs, expectedDelayMs, delayTimerStart) }
        } else {
            XMediatorLogger.debug(logTag) { missingMessage(missingEvent, actualElapsedMs, delayTimerStart) }
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) { }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) { }

    override fun onActivityDestroyed(activity: Activity) { }

    private fun invalidStateMessage() = "$logPrefix Activity ${activity.javaClass.name} is not in a valid state. Won't start detector."

    private fun registeredMessage() = "$logPrefix Registered for ${activity.javaClass.name} with close delay $closeDelayMs " +
            "and show delay $showDelayMs"

    private fun unregisterFailedMessage(e: Exception) = "$logPrefix Failed to unregister: ${e.message}"

    private fun registerFailedMessage(e: Exception) = "$logPrefix Failed to register: ${e.message}"

    private fun notResumedMessage() = "$logPrefix Activity is not resumed. Won't start detector."

    private fun unregisteredMessage() = "$logPrefix Unregistered"

    private fun resumedMessage(activity: Activity) = "$logPrefix onActivityResumed (was paused) for ${activity.javaClass.name}"

    private fun pausedMessage(activity: Activity) = "$logPrefix onPause for ${activity.javaClass.name}"

    private fun missingDelayedMessage(missingEvent: String, actualElapsedMs: Long, expectedDelayMs: Long, delayTimerStart: Long) = "$logPrefix " +
            "Missing $missingEvent detected after ${actualElapsedMs}ms (configured: $expectedDelayMs" +
            "ms, actually delayed: $delayTimerStart)"

    private fun missingMessage(missingEvent: String, actualElapsedMs: Long, delayTimerStart: Long) = "$logPrefix Missing $missingEvent detected after ${actualElapsedMs}ms (actually delayed: $delayTimerStart)"

}
