/*
 * What an ad adapter reports when its load ends: loaded, with what the network told about the ad
 * (or only its creative id), or failed, with the reason.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

interface LoadableListener {
    fun onLoaded(info: AdapterLoadInfo)

    fun onLoaded(creativeId: String?)

    fun onFailedToLoad(error: AdapterLoadError)
}
