/*
 * Provides the interstitial adapter lifecycle: subclasses implement onLoad, onShowed and
 * onDestroy, and the public load, show and destroy wrap them. load marks the instance loaded
 * before delegating, so destroy reaches onDestroy only after load has been called. show turns any
 * exception from onShowed into a ShowFailed error sent to showListener, and its warning is tagged
 * with a random short id fixed per instance.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.shortUuid
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

abstract class InterstitialAdapter : Loadable, Showable {

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    private val loaded = AtomicBoolean(false)

    private val instanceId = UUID.randomUUID().shortUuid()

    override fun destroy() {
        if (loaded.get()) {
            onDestroy()
        }
    }

    abstract fun onDestroy()

    override fun load() {
        // Set before onLoad, so even a throwing onLoad still lets destroy reach onDestroy.
        loaded.set(true)
        onLoad()
    }

    abstract fun onLoad()

    override fun show(activity: Activity) {
        try {
            onShowed(activity)
        } catch (e: Exception) {
            logWarning { "Show exception: ${e.message}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorName = "show_exception"))
        }
    }

    abstract fun onShowed(activity: Activity)

    private fun logWarning(function: () -> String) {
        XMediatorLogger.warning { formatLogMessage(function) }
    }

    private fun formatLogMessage(function: () -> String) = "(InterstitialAdapter: $instanceId) ${function()}"
}
