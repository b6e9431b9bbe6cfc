/*
 * Models how one ad instance ended within a load: it was unused, or it has a measured latency and
 * is either a success or a failure. A success also resolves the network name to report, optionally
 * substituting the subnetwork and then renaming it through the mapping table.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import kotlin.time.Duration

/**
 * Outcome of an ad instance within a load.
 */
internal sealed class AdEntry {
    abstract val information: AdInformation

    /**
     * The instance was not used
     */
    data class Unused(
        override val information: AdInformation
    ) : AdEntry()

    /**
     * An outcome with a measured latency
     */
    sealed class LatencyResult : AdEntry() {
        abstract val latency: Duration
    }

    /**
     * The load succeeded
     */
    data class Success(
        override val information: AdInformation,
        override val latency: Duration,
        val subNetwork: String?,
        val creativeId: String?,
        val ecpm: Float,
        val mapping: AdMapping
    ) : LatencyResult() {

        val mappedSubNetwork: String
            get() {
                // When this instance has subnetworks enabled, the subNetwork replaces
                // the networkName before the name is mapped.

                val networkName = if (!information.subNetworkEnabled) {
                    information.networkName
                } else {
                    // A null subNetwork falls back to the instance's own networkName, even when
                    // subnetworks are enabled.
                    subNetwork ?: information.networkName
                }
                // Names absent from the mapping pass through unchanged; e.g. with subnetworks
                // enabled, subNetwork "A" and names {"A" to "B"}, the result is "B", while a null
                // subNetwork with networkName "N" and no entry gives "N".
                return mapping.names[networkName] ?: networkName
            }
    }

    /**
     * The load failed
     */
    data class Failure(
        override val information: AdInformation,
        override val latency: Duration,
        val error: InstanceError,
        val responseLatency: Duration?
    ) : LatencyResult()
}
