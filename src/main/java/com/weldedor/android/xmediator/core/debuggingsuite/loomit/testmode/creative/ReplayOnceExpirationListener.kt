/*
 * Passes an ad's expiry on to its delegate. An expiry that comes while no delegate is set is kept
 * and handed over, once, to the next delegate that is set.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener

internal class ReplayOnceExpirationListener : AdapterExpirationListener {
    private var pending: AdapterExpirationInfo? = null

    var delegate: AdapterExpirationListener? = null
        @Synchronized set(value) {
            field = value
            val info = pending
            if (value != null && info != null) {
                pending = null
                value.onExpired(info)
            }
        }

    @Synchronized
    override fun onExpired(info: AdapterExpirationInfo) {
        val listener = delegate
        if (listener != null) {
            listener.onExpired(info)
        } else {
            pending = info
        }
    }
}
