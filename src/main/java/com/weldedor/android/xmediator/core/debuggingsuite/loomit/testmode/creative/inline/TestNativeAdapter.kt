/*
 * Supplies a test-mode native ad. A TestBannerBehavior drives loading and calls back notifyLoaded
 * or notifyLoadFailed, which set the ready flag, inform loadListener and arm a TestAdExpiration
 * timer. render fills whichever slots of the given NativeView exist with fixed test text,
 * drawables and views built in code, adds a clickable info icon to the root, and returns the set
 * of filled components. A render consumes readiness, so each successful load allows one render,
 * and an expiry before that clears readiness too. The icon rotation counter in the companion is
 * shared by every instance, and the info icon opens a diagnostics dialog through a post on the
 * root view.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.ReplayOnceExpirationListener
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestAdExpiration
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestLoadParams
import java.util.concurrent.atomic.AtomicInteger

internal class TestNativeAdapter(
    params: TestLoadParams,
    private val context: Context,
) : NativeAdapter, Expirable {
    /**
     * Expiration events go through this wrapper, and the public expirationListener property only
     * reads and writes its delegate, so expireAd never calls the listener directly.
     */
    private val replayOnceExpiration = ReplayOnceExpirationListener()

    /**
     * Set by notifyLoaded and cleared by render, expireAd and destroy; render refuses to run while
     * it is false.
     */
    private var ready = false

    /**
     * Calls expireAd once params.expirationTime has elapsed after schedule; render cancels it and
     * destroy shuts it down.
     */
    private val expiration = TestAdExpiration(params.expirationTime) { expireAd() }

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var expirationListener: AdapterExpirationListener?
        get() = replayOnceExpiration.delegate
        set(value) { replayOnceExpiration.delegate = value }

    // The load lifecycle is delegated to the banner behavior.
    var bannerBehavior: TestBannerBehavior? = TestBannerBehavior(
        params = params,
        onLoaded = ::notifyLoaded,
        onFailed = ::notifyLoadFailed,
    )

    /**
     * Shuts down the timer first so expireAd cannot fire after the listeners are cleared, then
     * releases the banner behavior and drops every listener; a later load does nothing because
     * bannerBehavior is null.
     */
    override fun destroy() {
        expiration.destroy()
        expirationListener = null
        bannerBehavior?.destroy()
        bannerBehavior = null
        ready = false
        loadListener = null
        showListener = null
    }

    override val isReady: Boolean
        get() = ready

    override fun load() {
        bannerBehavior?.load()
    }

    override suspend fun render(
        view: NativeView,
        rawExtra: String?
    ): Either<AdapterShowError, NativeAdapterView> {
        // Fails with ShowFailed before a load completes, after expiry, after destroy, or on a
        // second render of the same load.
        if (!ready) return error(AdapterShowError.ShowFailed(errorName = "Not ready"))
        // Consuming readiness and cancelling the timer here means a rendered ad is not later
        // reported as expired by this adapter.
        ready = false
        expiration.cancel()

        // Collects only the slots that were actually filled, so the caller learns which optional
        // views the test ad used.
        val components = mutableSetOf<NativeComponent>()

        // Title
        view.title?.let {
            it.text = context.getString(R.string.com_weldedor_test_native_ad_title)
            components.add(NativeComponent.TITLE_LABEL)
        }

        // Body
        view.body?.let {
            it.text = context.getString(R.string.com_weldedor_test_native_ad_body_text)
            components.add(NativeComponent.BODY_LABEL)
        }

        // Call to action
        view.callToAction?.let {
            it.text = context.getString(R.string.com_weldedor_test_native_learn_more)
            // Only call-to-action clicks reach showListener; notifyClicked ignores which view was
            // clicked.
            it.setOnClickListener(::notifyClicked)
            components.add(NativeComponent.CALL_TO_ACTION_BUTTON)
        }

        // Icon - Display a rotating test icon
        view.icon?.let { icon ->
            // Load a vector drawable test icon
            icon.setImageResource(R.drawable.com_weldedor_drawable_vector_native_icon)
            icon.scaleType = ImageView.ScaleType.FIT_CENTER
            // The rotation comes from the companion counter, so it advances across all adapter
            // instances rather than per ad.
            icon.rotation = nextRotation()
            components.add(NativeComponent.ICON_IMAGE_VIEW)
        }

        // Ad Badge
        view.adBadge?.let { badge ->
            (badge as? TextView)?.text =
                context.getString(R.string.com_weldedor_test_mode_ad)
            // The badge counts as filled even when it is not a TextView and so receives no text.
            components.add(NativeComponent.AD_BADGE)
        }

        // Media - Fill the entire media container to occupy all available space
        view.media?.let { media ->
            val context = media.context

            // Background color
            val mediaBackgroundLayout = FrameLayout(context).apply {
                // The background color comes from the banner adapter's shared color sequence.
                setBackgroundResource(TestBannerAdapter.nextColor())
                clipChildren = true
            }

            val logoImage = ImageView(context).apply {
                setImageResource(R.drawable.com_weldedor_drawable_loomit_logo_by_x3m)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            val testTextView = TextView(context).apply {
                text = context.getString(R.string.com_weldedor_test_mode_test_ad)
                textSize = 18f
                setTypeface(null, Typeface.BOLD)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
            }

            // Create a vertical LinearLayout to center content
            val contentLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(logoImage, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
                addView(testTextView, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // 8 dp converted to pixels; at density 2.0 this is a 16 px gap between the
                    // logo and the caption.
                    topMargin = (8 * context.resources.displayMetrics.density).toInt()
                })
            }

            mediaBackgroundLayout.addView(contentLayout, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ))

            // Added on top of whatever the media container already holds, filling it completely
            // while the logo and caption stay centered inside.
            media.addView(mediaBackgroundLayout, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            components.add(NativeComponent.MEDIA_VIEW)
        }

        // Advertiser
        view.advertiser?.let {
            it.text = "Loomit"
            components.add(NativeComponent.ADVERTISER_LABEL)
        }

        // Store
        view.store?.let {
            it.text = "X3M"
            components.add(NativeComponent.STORE_LABEL)
        }

        // Price
        view.price?.let {
            it.text = "9.99"
            components.add(NativeComponent.PRICE_LABEL)
        }

        // Star Rating
        view.starRating?.let { starContainer ->
            val context = starContainer.context
            // 4.0 already lies in 0..5, so fullStars is 4 and hasHalfStar is false, which gives
            // four filled stars followed by one empty star.
            val rating = 4.0.coerceIn(0.0, 5.0) // Fixed 4 star rating
            val fullStars = rating.toInt()
            val hasHalfStar = rating - fullStars >= 0.5

            // Create horizontal LinearLayout for stars
            val starsLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }

            // Add stars
            repeat(5) { index ->
                val star = if (index < fullStars) {
                    "★" // Filled star
                } else if (index == fullStars && hasHalfStar) {
                    "⯨" // Half star
                } else {
                    "☆" // Empty star
                }
                val starTextView = TextView(context).apply {
                    text = star
                    setTextColor(Color.parseColor("#FFC107")) // Gold color
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                starsLayout.addView(starTextView, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Every star except the first gets a 2 dp left gap, so five stars have four
                    // gaps.
                    if (index > 0) leftMargin = (2 * context.resources.displayMetrics.density).toInt()
                })
            }

            starContainer.addView(starsLayout, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            components.add(NativeComponent.STAR_RATING_VIEW)
        }

        // Add info icon programmatically, at the top right of the root view
        val infoIcon = createInfoIcon(view)
        val iconSizeDp = 24f
        // At density 2.0 the icon is 48 px square and sits 24 px in from the top and right edges.
        val iconSizePx = (iconSizeDp * view.root.context.resources.displayMetrics.density).toInt()
        val marginPx = (12f * view.root.context.resources.displayMetrics.density).toInt()

        // A root that is not a ViewGroup cannot hold children, so it gets no info icon.
        when (val root = view.root) {
            is ViewGroup -> {
                // Only FrameLayout honours child gravity; other ViewGroups receive the icon with
                // plain size params and rely on the layout listener to move it into the top-right
                // corner.
                if (root is FrameLayout) {
                    // FrameLayout supports gravity, use it for easy positioning
                    val layoutParams = FrameLayout.LayoutParams(
                        iconSizePx,
                        iconSizePx,
                        Gravity.TOP or Gravity.END
                    ).apply {
                        topMargin = marginPx
                        rightMargin = marginPx
                    }
                    root.addView(infoIcon, layoutParams)
                } else {
                    root.clipChildren = false // allow drawing outside of element
                    root.addView(infoIcon, ViewGroup.LayoutParams(iconSizePx, iconSizePx))
                    // Position the icon at the top right of the root view
                    infoIcon.viewTreeObserver.addOnGlobalLayoutListener(
                        PositionAtTopRightOfListener(infoIcon, root, marginPx),
                    )
                }
            }
        }

        components.add(NativeComponent.OPTIONS_VIEW)

        // Hands the filled NativeView and this adapter to a listener that runs when the root's
        // view tree next lays out.
        view.root.viewTreeObserver.addOnGlobalLayoutListener(RenderGlobalLayoutListener(view, this))

        return success(NativeAdapterView(nativeAdView = view.root, availableComponents = components))
    }

    /**
     * Builds the options button as a question-mark image on a blue oval, with padding, minimum
     * sizes and bounds adjustment zeroed so the circle fills exactly the size render assigns.
     */
    private fun createInfoIcon(view: NativeView): ImageView {
        val context = view.root.context

        // Create blue circular background
        val circleDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#007AFF")) // iOS blue color
        }

        return ImageView(context).apply {
            // Load a question mark drawable
            setImageResource(R.drawable.com_weldedor_drawable_question_mark)
            scaleType = ImageView.ScaleType.FIT_CENTER
            background = circleDrawable
            setPadding(0, 0, 0, 0)
            adjustViewBounds = false
            cropToPadding = false
            minimumWidth = 0
            minimumHeight = 0
            // Make sure the icon is clickable
            isClickable = true
            // The click opens diagnostics for the same NativeView this icon was created for.
            setOnClickListener {
                onInfoIconClicked(view, it)
            }
        }
    }

    private fun notifyLoaded() {
        // Readiness is set before the listener runs, so a listener that renders immediately
        // succeeds; the expiry timer starts only afterwards.
        ready = true
        loadListener?.onLoaded(AdapterLoadInfo(subNetwork = "sub_network_test"))
        expiration.schedule()
    }

    private fun expireAd() {
        // Clearing readiness makes any later render fail with Not ready.
        ready = false
        replayOnceExpiration.onExpired(AdapterExpirationInfo(reason = ExpirationReason.Time))
    }

    private fun notifyLoadFailed(loadError: AdapterLoadError) {
        loadListener?.onFailedToLoad(loadError)
    }

    private fun notifyClicked(view: View) {
        showListener?.onClicked()
    }

    private fun onInfoIconClicked(view: NativeView, clicked: View) {
        showDiagnosticsLater(view)
    }

    companion object {
        private val rotationSteps = listOf(0f, 90f, 180f, 270f)
        private val rotationIndex = AtomicInteger(0)

        /**
         * Rotates test native ad icon every time is shown
         */
        internal fun nextRotation(): Float {
            // Compare-and-set loop: if another thread moved the index between get and
            // compareAndSet, it retries with the fresh value. It returns the step at the old
            // index, so starting from 0 successive calls yield 0, 90, 180, 270 and then 0 again.
            while (true) {
                val current = rotationIndex.get()
                val next = (current + 1) % rotationSteps.size
                if (rotationIndex.compareAndSet(current, next)) {
                    return rotationSteps[current]
                }
            }
        }

        private fun showDiagnostics(view: NativeView) {
            val report = NativeIntegrationReport(view)
            val context = view.root.context
            NativeDiagnosticsDialog.show(context, report)
        }

        private fun showDiagnosticsLater(view: NativeView) {
            // Posting defers the dialog until the click handler has returned and runs it on the
            // thread that owns the root view.
            view.root.post {
                showDiagnostics(view)
            }
        }
    }
}
