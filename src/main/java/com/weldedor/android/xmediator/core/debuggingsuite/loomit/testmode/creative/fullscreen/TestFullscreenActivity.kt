/*
 * Shows a full-screen placeholder ad and reports its lifecycle to ad listeners.
 * newTestFullscreenActivity stores the show and reward listeners in TestFullscreenListenerRegistry
 * under a session ID and puts only that ID and plain flags into the launch Intent. onCreate looks
 * the listeners up by that ID, registers the activity so finishActivity can close it, and wires
 * the views. onStart reports the show and impression, the close and skip buttons report dismissal,
 * and onDestroy removes the session from both registries and cancels pending coroutines.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestLoadParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TestFullscreenActivity : Activity() {
    /**
     * Null until onCreate reads the extra, and reset to null in onDestroy after unregistering; it
     * keys both the listener lookup and the activity registration.
     */
    private var sessionId: String? = null
    private var showListener: AdapterShowListener? = null
    private var rewardListener: RewardListener? = null
    /**
     * When true, close and skip are hidden and onStart sends no onShowed or onNetworkImpression,
     * so the screen reports only clicks.
     */
    private var developMode: Boolean = false
    /**
     * Runs on the main thread, so listener calls and finish() happen on the UI thread; it is
     * cancelled in onDestroy, which also stops the delayed callbacks from onStart.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds the coroutine from the latest close click, so onDestroy can cancel it before it
     * dismisses or finishes.
     */
    private var closeJob: Job? = null

    companion object {
        // Listeners are passed via TestFullscreenListenerRegistry and retrieved using SESSION_ID.
        private const val EXTRA_SESSION_ID = "com.weldedor.extra.SESSION_ID"
        private const val EXTRA_AD_FORMAT = "com.weldedor.extra.AD_FORMAT"
        private const val EXTRA_DEVELOP_MODE = "com.weldedor.extra.DEVELOP_MODE"
        private const val EXTRA_HAS_REWARD_LISTENER = "com.weldedor.extra.HAS_REWARD_LISTENER"

        internal fun newTestFullscreenActivity(
            context: Context,
            params: TestLoadParams,
            listener: AdapterShowListener?,
            adFormat: String,
            rewardListener: RewardListener? = null,
        ): Intent {
            // The registry returns the session ID that onCreate later uses to get these same
            // listener objects back, since they are not put into the Intent.
            val sessionId = TestFullscreenListenerRegistry.register(listener, rewardListener)
            return Intent(context, TestFullscreenActivity::class.java).apply {
                // Needed when context is not an Activity, for example the application context,
                // which cannot start an activity without this flag.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(EXTRA_SESSION_ID, sessionId)
                putExtra(EXTRA_AD_FORMAT, adFormat)
                putExtra(EXTRA_DEVELOP_MODE, params.developMode)
                // Only a presence flag is sent; onCreate uses it to decide whether the skip button
                // is shown, while the listener itself still comes from the registry.
                putExtra(EXTRA_HAS_REWARD_LISTENER, rewardListener != null)
            }
        }

        /**
         * Finishes the TestFullscreenActivity associated with the given session ID.
         *
         * @param sessionId The session ID of the fullscreen activity to finish.
         */
        internal fun finishActivity(sessionId: String) {
            // The registry reaches the instance that onCreate registered under this ID; onDestroy
            // removes that entry.
            TestFullscreenListenerRegistry.finishActivity(sessionId)
        }
    }

    private fun onMainClicked(view: View) {
        // Fades to 30% opacity over 100 ms and back once (repeatCount 1 with REVERSE), about 200
        // ms in all, as click feedback; the click is reported at once, not after the animation.
        AlphaAnimation(1f, 0.3f).apply {
            duration = 100
            repeatCount = 1
            repeatMode = AlphaAnimation.REVERSE
        }.also { view.startAnimation(it) }

        showListener?.onClicked()
    }

    private fun onContentClicked(view: View) {
        AlphaAnimation(1f, 0.3f).apply {
            duration = 100
            repeatCount = 1
            repeatMode = AlphaAnimation.REVERSE
        }.also { view.startAnimation(it) }

        showListener?.onClicked()
    }

    private fun onCloseClicked(view: View) {
        // The reward is granted before dismissal, 50 ms apart, then the activity finishes; if
        // onDestroy runs first, cancelling the job skips whatever calls remain.
        if (closeJob != null) return
        closeJob =
            scope.launch {
                rewardListener?.onEarnReward()
                delay(50)
                showListener?.onDismissed()
                finish()
            }
    }

    /**
     * Unlike close, skip dismisses at once without onEarnReward, so a rewarded ad left this way
     * grants no reward.
     */
    private fun onSkipClicked(view: View) {
        showListener?.onDismissed()
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (developMode) super.onBackPressed() else onSkipClicked(window.decorView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve session ID and develop mode from intent
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        developMode = intent.getBooleanExtra(EXTRA_DEVELOP_MODE, false)
        val hasRewardListener = intent.getBooleanExtra(EXTRA_HAS_REWARD_LISTENER, false)

        // Retrieve listeners from the registry
        val listeners = sessionId?.let { TestFullscreenListenerRegistry.get(it) }

        // If no listeners were registered, close this activity immediately.
        if (listeners == null) {
            // Finishing here still runs onDestroy, which unregisters a non-null sessionId, so a
            // stale ID is cleaned up too.
            finish()
            return
        }

        showListener = listeners.showListener
        rewardListener = listeners.rewardListener

        // Register this activity in the activity registry
        sessionId?.let { TestFullscreenListenerRegistry.ActivityRegistry.register(it, this) }

        actionBar?.hide()

        // Hide system bars with immersive mode for full-screen experience
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let { controller ->
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }

        setContentView(R.layout.com_weldedor_layout_activity_test_fullscreen)
        // A missing format extra shows an empty label instead of failing.
        findViewById<TextView>(R.id.com_weldedor_test_mode_ad_format).text =
            intent.getStringExtra(EXTRA_AD_FORMAT).orEmpty()

        findViewById<View>(R.id.com_weldedor_test_mode_main).setOnClickListener {
            onMainClicked(it)
        }

        findViewById<View>(R.id.com_weldedor_test_mode_content).setOnClickListener {
            onContentClicked(it)
        }

        // In develop mode, hide close and skip buttons
        val closeButton = findViewById<ImageButton>(R.id.com_weldedor_btn_close)
        val skipButton = findViewById<Button>(R.id.com_weldedor_btn_skip)

        if (developMode) {
            closeButton.visibility = android.view.View.GONE
            skipButton.visibility = android.view.View.GONE
        } else {
            closeButton.setOnClickListener {
                onCloseClicked(it)
            }

            // Skip is shown only when a reward listener was registered, so non-rewarded formats
            // offer just the close button.
            skipButton.visibility =
                if (hasRewardListener) {
                    android.view.View.VISIBLE
                } else {
                    android.view.View.GONE
                }

            skipButton.setOnClickListener {
                onSkipClicked(it)
            }
        }

        val logoImage = findViewById<ImageView>(R.id.com_weldedor_logo_image)
        // AnimationSet(true) shares one interpolator; the logo pulses between 100% and 105% scale
        // around its centre and between full and 70% opacity, 1.5 s each way, forever.
        AnimationSet(true).apply {
            addAnimation(
                ScaleAnimation(
                    1f,
                    1.05f,
                    1f,
                    1.05f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                ).apply {
                    duration = 1500
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                },
            )
            addAnimation(
                AlphaAnimation(1f, 0.7f).apply {
                    duration = 1500
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                },
            )
        }.also { logoImage.startAnimation(it) }
    }

    override fun onDestroy() {
        // Cancelled before the listeners are nulled below, so no pending close coroutine can call
        // them during teardown.
        closeJob?.cancel()
        scope.cancel()

        // Remove this session from the registries
        sessionId?.let { id ->
            TestFullscreenListenerRegistry.unregister(id)
            TestFullscreenListenerRegistry.ActivityRegistry.unregister(id)
        }

        showListener = null
        rewardListener = null
        sessionId = null

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // onStart runs every time the activity becomes visible again, so returning from the
        // background sends onShowed and onNetworkImpression again, each after a 50 ms delay.
        if (!developMode) {
            scope.launch {
                delay(50)
                showListener?.onShowed()
                delay(50)
                showListener?.onNetworkImpression()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-enforce immersive mode when focus returns
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.let { controller ->
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            }
        }
    }
}
