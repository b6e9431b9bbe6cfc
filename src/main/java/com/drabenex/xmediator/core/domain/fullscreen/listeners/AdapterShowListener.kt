/*
 * What an ad adapter reports while its ad is on screen: shown, clicked, dismissed, failed to show,
 * and the network's own impression, with or without the impression details the network gave.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

interface AdapterShowListener {
    fun onShowed()

    fun onClicked()

    fun onDismissed()

    fun onFailedToShow(error: AdapterShowError)

    fun onNetworkImpression()

    fun onNetworkImpression(info: AdapterImpressionInfo)
}
