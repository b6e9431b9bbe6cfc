/*
 * One instance of a waterfall: its id and name, its network (id and name) and the network's
 * adapter class, the parameters the adapter loads with, its eCPM, how long its load may take and
 * whether the network reports the sub network that filled it.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class InstanceResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("network") val network: String,
    @SerializedName("network_name") val networkName: String?,
    @SerializedName("classname") val classname: String,
    @SerializedName("params") val params: Map<String, Any?>?,
    @SerializedName("ecpm") val ecpm: Float?,
    @SerializedName("timeout") val timeout: Long?,
    @SerializedName("report_sub_network") val reportSubNetwork: Boolean?,
) {
    fun toInformation(): AdInformation =
        AdInformation(
            instanceId = id,
            name = name,
            network = network,
            networkName = networkName ?: network,
            className = classname,
            ecpm = ecpm ?: 0f,
            subNetworkEnabled = reportSubNetwork ?: false,
        )
}
