/*
 * A waterfall instance as the public load result shows it: its name, its network, the network's
 * adapter class and its eCPM.
 */
package com.drabenex.xmediator.core.api.entities

public data class InstanceInformation(
    val name: String,
    val network: String,
    val className: String,
    val ecpm: Float,
)
