/*
 * Told when a loaded ad can no longer be shown.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

interface AdapterExpirationListener {
    fun onExpired(info: AdapterExpirationInfo)
}
