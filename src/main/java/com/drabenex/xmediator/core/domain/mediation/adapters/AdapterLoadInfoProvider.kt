/*
 * An adapter whose load info can change after its load (its network reloaded the ad): the change
 * since it was last asked, handed out once.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterProperty

interface AdapterLoadInfoProvider {
    fun getUpdatedLoadInfo(): MediationAdapterProperty<AdapterLoadInfo>
}
