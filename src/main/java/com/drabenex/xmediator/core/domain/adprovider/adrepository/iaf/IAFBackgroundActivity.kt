/*
 * Shows a black full-screen activity that swallows clicks and back presses until an outside
 * sequence reports it is done, then closes itself. All coordination state lives in the companion
 * and is shared with ReadyGate. prepareForLaunch resets that state, and onPostCreate completes
 * activityFinished so awaitReady returns. signalReady releases the coroutine that calls finish(),
 * and awaitActivityFinished resumes after that.
 */
package com.drabenex.xmediator.core.domain.adprovider.adrepository.iaf

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.weldedor.android.xmediator.core.internal.LogUtils.logDebug
import com.weldedor.android.xmediator.core.internal.LogUtils.logInfo
import com.weldedor.android.xmediator.core.internal.LogUtils.logWarning
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class IAFBackgroundActivity : ComponentActivity() {
    private var sequenceJob: Job? = null

    /**
     * Call prepareForLaunch before starting the activity. Otherwise flags left true by a previous
     * run, or a null or already completed deferred, make the waits return at once.
     */
    object ReadyGate {
        fun signalReady() {
            logDebug("IAFBackgroundActivity") { "#onSequenceFinished()" }
            readyState.value = true
        }

        suspend fun awaitReady() {
            logDebug("IAFBackgroundActivity") { "#awaitReady()" }
            // This returns immediately if prepareForLaunch was never called, because the deferred
            // is then null.
            activityFinished?.await()
        }

        fun prepareForLaunch() {
            logDebug("IAFBackgroundActivity") { "#prepareForLaunch()" }
            // A StateFlow keeps its last value, so both flags must be cleared here. A leftover
            // true would let every waiter pass immediately.
            readyState.value = false
            finishedState.value = false
            activityFinished = CompletableDeferred()
        }

        suspend fun awaitActivityFinished() {
            logDebug("IAFBackgroundActivity") { "#awaitActivityFinished()" }
            // This only resumes after the activity's coroutine has called finish().
            finishedState.first { it }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logInfo("IAFBackgroundActivity") { "onCreate" }
        // The callback is always enabled, so back presses are consumed and logged instead of
        // closing the activity.
        onBackPressedDispatcher.addCallback(BackPressedCallback())
        val view = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            // Being clickable, with a listener that only logs, makes the view absorb every touch.
            isClickable = true
            isFocusable = true
            setOnClickListener {
                logWarning("IAFBackgroundActivity") { "#onClick()" }
            }
        }
        setContentView(view)
    }

    override fun onDestroy() {
        // Cancelling a pending wait means this instance never calls finish() and never sets
        // finishedState.
        sequenceJob?.cancel()
        sequenceJob = null
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // A null bundle means this is a fresh creation, not a recreation.
        if (savedInstanceState == null) {
            logInfo("IAFBackgroundActivity") { "first time created, signal ready" }
            activityFinished?.complete(Unit)
        }

        // Waits for the sequence to end, then closes the activity on the main thread.
        sequenceJob = CoroutineScope(Dispatchers.Default).launch {
            logDebug("IAFBackgroundActivity") { "#onPostCreate() collectJob started" }
            // Because readyState is a StateFlow, a signalReady that happened before this line is
            // still seen.
            readyState.first { it }
            logInfo("IAFBackgroundActivity") { "received sequence finished, finishing activity..." }
            withContext(Dispatchers.Main) {
                finish()
                // This is set only after finish() has been requested on the main thread.
                finishedState.value = true
            }
        }
    }

    class BackPressedCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logWarning("IAFBackgroundActivity") { "#onBackPressed()" }
        }
    }

    companion object {
        private val readyState = MutableStateFlow(false)
        private val finishedState = MutableStateFlow(false)
        private var activityFinished: CompletableDeferred<Unit>? = null
    }
}
