/*
 * Test-mode app-open ad: loads, expires and shows the way the test interstitial does, opening
 * TestFullscreenActivity when shown.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.ReplayOnceExpirationListener
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestAdExpiration
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestLoadParams
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline.TestBannerBehavior

internal class TestAppOpenAdapter(
    private val adTypeParams: TestLoadParams,
    private val context: Context,
    private val adType: AdType = AdType.APP_OPEN,
) : AppOpenAdapter(), Expirable {

    private val replayOnceExpiration = ReplayOnceExpirationListener()

    override var expirationListener: AdapterExpirationListener?
        get() = replayOnceExpiration.delegate
        set(value) {
            replayOnceExpiration.delegate = value
        }

    @Volatile
    private var ready = false

    private val expiration = TestAdExpiration(adTypeParams.expirationTime) { onExpired() }
    private var loadBehavior: TestBannerBehavior? = TestBannerBehavior(adTypeParams, ::onLoaded, ::onLoadFailed)
    private val showBehavior = TestFullScreenBehavior(adTypeParams, context, { showListener }, { null }, adType)

    override fun onLoad() {
        loadBehavior?.load()
    }

    override fun isReady(): Boolean = ready

    override fun onShowed(activity: Activity) {
        ready = false
        expiration.cancel()
        showBehavior.show()
    }

    override fun onDestroy() {
        ready = false
        expiration.destroy()
        expirationListener = null
        loadBehavior?.destroy()
        loadBehavior = null
        showBehavior.destroy()
    }

    private fun onLoaded() {
        ready = true
        loadListener?.onLoaded(AdapterLoadInfo(subNetwork = SUB_NETWORK))
        expiration.schedule()
    }

    private fun onLoadFailed(error: AdapterLoadError) {
        loadListener?.onFailedToLoad(error)
    }

    private fun onExpired() {
        ready = false
        replayOnceExpiration.onExpired(AdapterExpirationInfo(ExpirationReason.Time))
    }

    private companion object {
        const val SUB_NETWORK = "sub_network_test"
    }
}
