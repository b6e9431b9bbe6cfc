/*
 * Simulates a full-screen ad presentation for test mode. show either reports a configured present
 * error at once or, after an optional open delay, starts a full-screen activity. In develop mode
 * it then fires timed impression, show, click, reward, close and exception events. All steps run
 * in one main-thread scope and read listeners through provider lambdas, so destroy cancels pending
 * steps and turns remaining callbacks into no-ops.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen

import android.content.Context
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestLoadParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TestFullScreenBehavior(
    private val loadParams: TestLoadParams,
    private val context: Context,
    showListener: () -> AdapterShowListener?,
    rewardListener: () -> RewardListener?,
    private val adType: AdType
) {
    /**
     * Stays null until openActivity runs, so a close step can finish only an activity that was
     * actually opened.
     */
    private var sessionId: String? = null

    private val openTime = loadParams.openTime
    private val showTime = loadParams.showTime
    private val impressionTime = loadParams.impressionTime
    private val clickTime = loadParams.clickTime
    private val closeTime = loadParams.closeTime
    private val rewardTime = loadParams.rewardTime
    private val exceptionTime = loadParams.exceptionTime
    private val presentErrorCode = loadParams.presentErrorCode
    private val presentErrorName = loadParams.presentErrorName
    private val developMode = loadParams.developMode

    /**
     * The scope has a plain Job and is never recreated, so after destroy or a failed child, later
     * show calls launch nothing.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var showListener: (() -> AdapterShowListener?)? = showListener
    private var rewardListener: (() -> RewardListener?)? = rewardListener

    // A configured present error applies unless an ad format list is given that excludes this ad type.
    private fun checkError(): Boolean =
        if (presentErrorCode != null || (!presentErrorName.isNullOrBlank())) {
            val adFormat: String? = loadParams.presentErrorAdFormat
            if (!adFormat.isNullOrBlank()) {
                // For example, " Interstitial, REWARDED" becomes ["interstitial", "rewarded"], and
                // the error applies only if the lowercased adType.value equals one entry.
                adFormat.split(",").map { it.trim().lowercase() }
                    .contains(adType.value.lowercase())
            } else {
                true
            }
        } else {
            false
        }

    fun destroy() {
        scope.cancel()
        showListener = null
        rewardListener = null
    }

    fun show() {
        // A matching error is reported synchronously and no activity is opened; the code or the
        // name passed to ShowFailed may be null.
        if (checkError()) {
            showListener?.invoke()?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    presentErrorCode,
                    presentErrorName
                )
            )
            return
        }

        scope.launch {
            delay(openTime ?: 0L)
            openActivity()

            // The children run concurrently and each delay counts from the activity start, not
            // from the previous event: with showTime 1000 and closeTime 3000, onShowed fires about
            // 1 s after opening and onDismissed about 3 s after. A null time skips that event.
            if (developMode) {
                launch { impressionFake() }
                launch { showFake() }
                launch { clickFake() }
                if (adType == AdType.REWARDED) {
                    launch { rewardFake() }
                }
                launch { closeFake() }
                launch { exceptionFake() }
            }
        }
    }

    private fun openActivity() {
        val intent = TestFullscreenActivity.newTestFullscreenActivity(
            context,
            loadParams,
            showListener?.invoke(),
            adType.longName,
            if (adType == AdType.REWARDED) rewardListener?.invoke() else null
        )
        // The session id comes from the intent built by the activity factory and is later passed
        // to finishActivity.
        this.sessionId = intent.getStringExtra("com.weldedor.extra.SESSION_ID")
        context.startActivity(intent)
    }

    private suspend fun impressionFake() {
        impressionTime?.let {
            delay(it)
            showListener?.invoke()?.onNetworkImpression()
        }
    }

    private suspend fun showFake() {
        showTime?.let {
            delay(it)
            showListener?.invoke()?.onShowed()
        }
    }

    private suspend fun clickFake() {
        clickTime?.let {
            delay(it)
            showListener?.invoke()?.onClicked()
        }
    }

    private suspend fun rewardFake() {
        rewardTime?.let {
            delay(it)
            rewardListener?.invoke()?.onEarnReward()
        }
    }

    private suspend fun closeFake() {
        closeTime?.let {
            delay(it)
            showListener?.invoke()?.onDismissed()
            // The activity is finished only after onDismissed has been delivered.
            sessionId?.let {
                TestFullscreenActivity.finishActivity(it)
            }
        }
    }

    private suspend fun exceptionFake() {
        exceptionTime?.let {
            delay(it)
            // The exception is not caught, so it fails the show coroutine, cancels sibling steps
            // still pending and cancels the whole scope.
            withContext(Dispatchers.Main) {
                throw Exception("Test Mode Fake exception")
            }
        }
    }
}
