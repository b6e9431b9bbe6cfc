/*
 * One waterfall instance as the load result reports it: the instance id and name, the id and name
 * of its ad network, the network's adapter class, the instance's eCPM and whether the network
 * reports the sub network that filled the ad.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdInformation(
    @JvmField val instanceId: String,
    @JvmField val name: String,
    @JvmField val network: String,
    @JvmField val networkName: String,
    @JvmField val className: String,
    @JvmField val ecpm: Float,
    @JvmField val subNetworkEnabled: Boolean,
)
