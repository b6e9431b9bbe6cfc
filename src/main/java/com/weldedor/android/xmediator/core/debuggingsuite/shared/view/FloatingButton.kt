/*
 * Shows one floating button over an activity's window and calls a callback when it is tapped. It
 * can also slide the button out and remove it five seconds after it appears. The shared state
 * lives in the companion object: weak references to the button and its parent, the pending timeout
 * job and a showing flag. All instances therefore manage the same single button. showIn either
 * reuses a button that is still attached, through attachButton, or inflates and adds a new one.
 * removeButton is the one teardown path, and it resets all shared state.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.utils.isDebuggingSuiteActivity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FloatingButton {

    companion object {
        /**
         * Weak references keep the companion from holding on to a finished activity's views.
         * dismiss and showIn read them, and removeButton clears them.
         */
        private var viewRef: WeakReference<View>? = null
        private var groupRef: WeakReference<ViewGroup>? = null
        private var timeoutJob: Job? = null
        /**
         * Set by showIn and cleared by removeButton or by showIn when the recorded button is gone
         * or detached.
         */
        private val showing = AtomicBoolean(false)

        /**
         * Detaches the button, cancels any pending auto-dismiss and clears every shared field, so
         * the next showIn inflates a fresh button.
         */
        private fun removeButton(root: ViewGroup, btn: View) {
            root.removeView(btn)
            timeoutJob?.cancel()
            timeoutJob = null
            viewRef = null
            groupRef = null
            showing.set(false)
        }
    }

    /**
     * Uses the main dispatcher because the animators and the view removal touch views.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Example: 88 dp at a density of 2.75 gives 242.0 px, rounded to a whole pixel.
     */
    private fun dpToPx(activity: Activity, dp: Int): Float =
        (dp * activity.resources.displayMetrics.density).roundToInt().toFloat()

    /**
     * Starts the button 88 dp to the right of its resting place and eases it back over 300 ms. The
     * auto-dismiss timer starts only when this animation ends.
     */
    private fun animate(
        button: View,
        activity: Activity,
        root: ViewGroup
    ) {
        scope.launch {
            val enterAnim = ObjectAnimator
                .ofFloat(
                    button,
                    "translationX",
                    dpToPx(activity, 88),
                    0f
                )
                .apply {
                    duration = 300
                    interpolator = DecelerateInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            runCloseTimeOut(root, button)
                        }
                    })
                }
            enterAnim.start()
        }
    }

    // Slides the button out after a delay and removes it once hidden.
    private fun runCloseTimeOut(root: ViewGroup, view: View) {
        // The job is stored in the shared field so that removeButton, attachButton or a later
        // showIn can cancel it before it fires. The slide-out distance equals the view's width.
        timeoutJob = scope.launch {
            delay(5000)
            ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat()).apply {
                duration = 300
                interpolator = AccelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeButton(root, view)
                    }
                })
            }.start()
        }
    }

    /**
     * Re-binds a button that is already showing. It refreshes the indicator and replaces the click
     * listener with the new callback. It also cancels the old timer and starts a new one only when
     * autoDismiss is true.
     */
    fun attachButton(root: ViewGroup, view: View, autoDismiss: Boolean, healthCheckColor: Int?, callback: () -> Unit) {
        // A null color leaves any indicator shown by an earlier call unchanged.
        healthCheckColor?.let {
            view.findViewById<ImageView>(R.id.healthCheckIndicator)?.apply {
                setImageResource(it)
                visibility = View.VISIBLE
            }
        }
        view.setOnClickListener {
            callback()
            removeButton(root, view)
        }
        timeoutJob?.cancel()
        timeoutJob = null
        if (autoDismiss) {
            runCloseTimeOut(root, view)
        }
    }

    internal fun dismiss() {
        // Does nothing if no button was recorded or if either view has been garbage-collected.
        val root = groupRef?.get() ?: return
        val view = viewRef?.get() ?: return
        removeButton(root, view)
    }

    internal fun showIn(
        activity: Activity,
        layoutId: Int,
        autoDismiss: Boolean = true,
        healthCheckColor: Int? = null,
        callback: () -> Unit,
    ) {
        // Never shown over the debugging suite's own screens.
        if (activity.isDebuggingSuiteActivity) return

        val current = viewRef?.get()
        val currentRoot = groupRef?.get()
        // Reuses the button if it is still attached, so a second one is never added. If the flag
        // is set but the button was collected or detached, the stale state is reset and a new
        // button is created below.
        if (showing.get()) {
            if (current != null && currentRoot != null && current.isAttachedToWindow) {
                return attachButton(currentRoot, current, autoDismiss, healthCheckColor, callback)
            } else {
                timeoutJob?.cancel()
                timeoutJob = null
                showing.set(false)
            }
        }
        showing.set(true)
        // Uses the window's root view rather than the content frame, so the button sits above the
        // whole layout.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).rootView as ViewGroup

        val inflater = LayoutInflater.from(activity)
        // attachToRoot is false, so the layout params built below decide the placement.
        val button = inflater.inflate(layoutId, root, false)
        healthCheckColor?.let {
            button.findViewById<ImageView>(R.id.healthCheckIndicator)?.apply {
                setImageResource(it)
                visibility = View.VISIBLE
            }
        }
        button.setOnClickListener {
            callback()
            removeButton(root, button)
        }
        button.visibility = View.INVISIBLE
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            // With a root 2000 px tall this gives a 500 px margin. That moves the vertically
            // centered button below the middle. The margin is 0 if the root has not been laid out
            // yet.
            topMargin = root.height / 4
        }
        root.addView(button, params)
        button.visibility = View.VISIBLE
        // The references are recorded only after addView, so dismiss and later showIn calls find
        // the newly added button.
        viewRef = WeakReference(button)
        groupRef = WeakReference(root)
        if (autoDismiss) {
            runCloseTimeOut(root, button)
        } else {
            timeoutJob?.cancel()
            timeoutJob = null
        }
    }

}
