/*
 * Watches a shown fullscreen ad for events its network failed to report: with the activity
 * watcher it finds a show that never came (no show or impression by the time the ad's activity
 * should be up) and a close that never came (the ad's activity went away without a dismissal), and
 * calls the ad's handlers for them. Invoking it stops the watching.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class FullscreenEventDetector(
    private val tag: String,
    private val showThreshold: Long,
    private val closeThreshold: Long,
    private val dispatchers: DispatcherProvider,
) {
    enum class Event { SHOW, IMPRESSION, CLICK, DISMISS, FAIL_SHOW, EARN_REWARD }

    var activity: Activity? = null
    var onMissingShow: (() -> Unit)? = null
    var onMissingClose: (() -> Unit)? = null
    var showReceived = false
    var impressionReceived = false
    var dismissReceived = false
    var watcher: FullscreenEventTimeoutDetector? = null

    fun notifyTrackingEvent(event: Event) {
        XMediatorLogger.debug(category) { "$tag received $event" }
        when (event) {
            Event.SHOW -> showReceived = true
            Event.IMPRESSION -> impressionReceived = true
            Event.DISMISS -> dismissReceived = true
            Event.FAIL_SHOW -> invoke()
            Event.CLICK, Event.EARN_REWARD -> Unit
        }
    }

    fun handleMissingShowDetection() {
        if (showReceived || impressionReceived) return
        XMediatorLogger.warning(category) { "$tag no show within $showThreshold ms" }
        onMissingShow?.invoke()
    }

    fun handleMissingCloseDetection() {
        if (dismissReceived) return
        XMediatorLogger.warning(category) { "$tag ad left without a close (checked after $closeThreshold ms)" }
        onMissingClose?.invoke()
    }

    operator fun invoke() {
        watcher?.unregister()
        watcher = null
        onMissingShow = null
        onMissingClose = null
        activity = null
    }

    companion object {
        val category = Category("FULLSCREEN-EVENT-DETECTOR")
    }
}
