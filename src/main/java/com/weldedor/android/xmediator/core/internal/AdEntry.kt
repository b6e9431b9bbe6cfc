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
    data class UnusedResult(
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
    data class AdSuccess(
        override val information: AdInformation,
        @get:JvmName("getLatency") override val latency: Duration,
        @JvmField val subNetwork: String?,
        @JvmField val creativeId: String?,
        @JvmField val ecpm: Float,
        @JvmField val mapping: AdMapping
    ) : LatencyResult() {

        /**
         * This success with the sub network, creative id and eCPM a network reported, for the
         * Java mapper that cannot call copy.
         */
        fun withReportedValues(subNetwork: String?, creativeId: String?, ecpm: Float): AdSuccess =
            copy(subNetwork = subNetwork, creativeId = creativeId, ecpm = ecpm)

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
    data class AdFailure(
        override val information: AdInformation,
        @get:JvmName("getLatency") override val latency: Duration,
        @JvmField val error: InstanceError,
        val responseLatency: Duration?
    ) : LatencyResult()
}
