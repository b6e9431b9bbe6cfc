/*
 * Serves a fake banner for test mode, with no real ad network involved. Loading is handed to
 * TestBannerBehavior, which calls back with either success or an error. On success a
 * TestNetworkBannerView is built, the expiration countdown starts, the load listener is told, and
 * an optional RefreshTimer may begin. Each refresh tick recolours the view, restarts expiration,
 * reports a new load and re-arms the timer. The destroy call sets a volatile flag that the refresh
 * path checks, and it drops every listener and callback.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.ReplayOnceExpirationListener
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestAdExpiration
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestLoadParams
import com.weldedor.android.xmediator.core.internal.RefreshTimer
import com.weldedor.android.xmediator.core.internal.ViewShowState
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

internal class TestBannerAdapter(
    private val params: TestLoadParams,
    private val context: Context,
    private val size: BannerSize,
) : BannerAdapter,
    Expirable {

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware: Boolean = false

    private val replayOnceExpiration = ReplayOnceExpirationListener()

    /**
     * The listener is kept as the delegate of replayOnceExpiration, so expiry is always reported
     * through that wrapper and never called directly.
     */
    override var expirationListener: AdapterExpirationListener?
        get() = replayOnceExpiration.delegate
        set(value) {
            replayOnceExpiration.delegate = value
        }

    /**
     * Calls onTestAdExpired once params.expirationTime has passed after schedule(), unless
     * cancel() or destroy() runs first.
     */
    private val testExpiration = TestAdExpiration(params.expirationTime, ::onTestAdExpired)
    /**
     * This is set to null on destroy, so a later load() does nothing.
     */
    private var behavior: TestBannerBehavior? = TestBannerBehavior(params, ::onBehaviorLoaded, ::onLoadFailed)
    private var refresher: RefreshTimer? = null

    /**
     * Refresh ticks may run on another thread, so destroy() must be visible to them without
     * locking.
     */
    @Volatile
    private var destroyed: Boolean = false

    override var view: View? = null

    override fun destroy() {
        destroyed = true
        refresher?.cancel()
        refresher = null
        testExpiration.destroy()
        // Clears the wrapper's delegate through the setter above, so a late expiry reaches no one.
        expirationListener = null
        behavior?.destroy()
        behavior = null
        (view as? TestNetworkBannerView)?.let {
            it.stopAnimation()
            // Detaches the expiration-cancel hook, so attaching the view later cannot call back
            // into this adapter.
            it.expirationOnAttach = null
        }
        view?.setOnClickListener(null)
        view = null
        loadListener = null
        showListener = null
    }

    override fun load() {
        behavior?.load()
    }

    private fun onBehaviorLoaded() {
        val view = TestNetworkBannerView(context, size).apply {
            // Attaching the view cancels the expiration countdown, so a banner that is on screen
            // does not expire.
            expirationOnAttach = testExpiration::cancel
            setColor(nextColor())
            startAnimation()
            setOnClickListener { onViewClicked(it) }
        }
        this.view = view
        // The countdown starts only once the view exists and is reset on every refresh.
        testExpiration.schedule()
        loadListener?.onLoaded(
            AdapterLoadInfo(subNetwork = "sub_network_test")
        )
        // Auto-refresh runs only after a successful load, because it needs the view's
        // beingShownFlow.
        if (params.autoRefresh) startAutoRefresh()
    }

    private fun onLoadFailed(error: AdapterLoadError) {
        loadListener?.onFailedToLoad(error)
    }

    private fun onViewClicked(clickedView: View) {
        // The alpha goes from 1 to 0.3 over 100 ms and then back once in reverse, so the click
        // flash lasts 200 ms in total.
        clickedView.startAnimation(
            AlphaAnimation(1f, 0.3f).apply {
                duration = 100L
                repeatCount = 1
                repeatMode = Animation.REVERSE
            }
        )
        showListener?.onClicked()
    }

    private fun onTestAdExpired() {
        replayOnceExpiration.onExpired(AdapterExpirationInfo(ExpirationReason.Time))
    }

    private fun startAutoRefresh() {
        if (destroyed) return
        // Returns without doing anything if no banner view has been loaded yet.
        val view = view as? TestNetworkBannerView ?: return
        // Only one timer is ever active, because each new timer replaces the previous one.
        refresher?.cancel()
        refresher = RefreshTimer(
            coroutineContext = SupervisorJob() + Dispatchers.Main,
            label = "TestBannerAutoRefresh",
            requestId = UUID.randomUUID().toString(),
            beingShownFlow = view.beingShownFlow.map { it == ViewShowState.Shown },
        ).apply {
            val refreshTask: () -> Unit = ::refreshBanner
            // A tick that fired before the callback was attached runs right away
            if (hasPendingTick) refreshTask()
            onTick = refreshTask
            start(params.refreshTime)
        }
        // If destroy() ran while the timer was being built, the new timer is cancelled here so it
        // does not outlive the adapter.
        if (destroyed) {
            refresher?.cancel()
            refresher = null
        }
    }

    private fun refreshBanner() {
        if (destroyed) return
        (view as? TestNetworkBannerView)?.refreshVisuals(nextColor())
        testExpiration.schedule()
        loadListener?.onLoaded(
            AdapterLoadInfo(subNetwork = "sub_network_test")
        )

        // Re-arms the timer, so every tick starts the next refresh cycle.
        startAutoRefresh()
    }

    companion object {
        private val colors = listOf(
            R.color.com_weldedor_color_test_mode_1,
            R.color.com_weldedor_color_test_mode_2,
            R.color.com_weldedor_color_test_mode_3,
            R.color.com_weldedor_color_test_mode_4,
        )
        /**
         * The index is shared by all instances, so successive banners cycle through the colours.
         * It starts at lastIndex, so the first call returns colors[3], then colors[0], colors[1]
         * and so on.
         */
        private val colorIndex = AtomicInteger(colors.lastIndex)
        internal fun nextColor(): Int {
            while (true) {
                val current = colorIndex.get()
                val next = (current + 1) % colors.size
                // The compare-and-set loop retries if another thread advanced the index in
                // between, so each colour is handed out once per step.
                if (colorIndex.compareAndSet(current, next)) return colors[current]
            }
        }
    }
}
