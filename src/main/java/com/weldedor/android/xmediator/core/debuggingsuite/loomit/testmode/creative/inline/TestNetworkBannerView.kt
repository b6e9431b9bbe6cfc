/*
 * Builds a fixed-size test banner whose content layout is inflated according to the BannerSize,
 * and publishes through beingShownFlow whether it is currently visible. The flow reads Shown only
 * while the view is attached, isShown and its window has focus, and every lifecycle callback
 * recomputes it. A one-shot expirationOnAttach action runs on the next attach after it is set.
 * Callers color the banner and start a looping logo animation through refreshVisuals, and
 * detaching stops that animation.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.weldedor.android.xmediator.core.internal.ViewShowState
import kotlin.jvm.JvmOverloads
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@SuppressLint("ViewConstructor", "Only used programmatically")
internal class TestNetworkBannerView @JvmOverloads constructor(
    context: Context,
    size: BannerSize,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starts Hidden and is rewritten by updateShownState from each lifecycle callback.
     */
    private val shownState = MutableStateFlow<ViewShowState>(ViewShowState.Hidden)
    val beingShownFlow: StateFlow<ViewShowState> = shownState.asStateFlow()

    private var animator: ValueAnimator? = null
    /**
     * Assumed focused until the first onWindowFocusChanged arrives.
     */
    private var windowFocused = true
    private var attached = false
    internal var expirationOnAttach: (() -> Unit)? = null

    init {
        val density = resources.displayMetrics.density
        // BannerSize is in dp; a width of 320 at density 3.0 becomes 960 px.
        val widthPx = (size.width * density).toInt()
        val heightPx = (size.height * density).toInt()
        minimumWidth = widthPx
        minimumHeight = heightPx

        layoutParams = LayoutParams(widthPx, heightPx)

        LayoutInflater.from(context).run {
            val layoutId = when (size) {
                BannerSize.Phone -> R.layout.com_weldedor_layout_test_banner_phone_view
                BannerSize.Tablet -> R.layout.com_weldedor_layout_test_banner_tablet_view
                BannerSize.Mrec -> R.layout.com_weldedor_layout_test_banner_mrec_view
                is BannerSize.Adaptive -> R.layout.com_weldedor_layout_test_banner_adaptive_view
            }
            // Inflating with attachToRoot true places the layout's content directly inside this
            // FrameLayout.
            inflate(layoutId, this@TestNetworkBannerView, true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // Runs the pending action and then clears it, so later reattachments do not repeat it.
        expirationOnAttach?.invoke()
        expirationOnAttach = null
        updateShownState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        updateShownState()
        // Stops the infinite animator so it does not keep running while the view is off-window.
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateShownState()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        windowFocused = hasWindowFocus
        updateShownState()
    }

    fun refreshVisuals(colorId: Int) {
        setColor(colorId)
        // Stopping first ensures only one animator runs at a time.
        stopAnimation()
        startAnimation()
    }

    fun setColor(colorId: Int) {
        setBackgroundResource(colorId)
    }

    fun startAnimation() {
        // Does nothing if the inflated layout has no logo view.
        val logo = findViewById<ImageView>(R.id.com_weldedor_banner_logo) ?: return
        // Runs one turn of 2π every 4 s, at a linear rate and repeating forever until
        // stopAnimation.
        animator = ValueAnimator.ofFloat(0f, (2 * PI).toFloat()).apply {
            duration = 4000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { applyCircularMotion(30f, logo, it) }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    private fun updateShownState() {
        shownState.value = if (attached && isShown && windowFocused) ViewShowState.Shown else ViewShowState.Hidden
    }

    companion object {
        /**
         * Moves the logo by translation only, using x = 30·sin θ and y = 30·sin θ·cos θ = 15·sin
         * 2θ, so the logo traces a figure-eight. At θ = π/2 it sits 30 px right and 0 px down, and
         * at θ = π/4 it sits about 21 px right and 15 px down.
         */
        private fun applyCircularMotion(radius: Float, view: ImageView, animator: ValueAnimator) {
            val angle = animator.animatedValue as Float
            val x = radius * sin(angle.toDouble()).toFloat()
            val y = radius * sin(angle.toDouble()).toFloat() * cos(angle.toDouble()).toFloat()
            view.translationX = x
            view.translationY = y
        }
    }
}
