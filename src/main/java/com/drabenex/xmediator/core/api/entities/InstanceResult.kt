/*
 * What happened to one waterfall instance during a load: it filled (with its latency, sub network,
 * creative id, eCPM and the mediation's name for its network), it failed (with the error), or it
 * was not tried.
 */
package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

public sealed class InstanceResult(public val instance: InstanceInformation) {

    public class Success(
        instance: InstanceInformation,
        latencyMillis: Long,
        public val subNetwork: String?,
        public val creativeId: String?,
        public val ecpm: Float,
        public val mediationName: String,
        public val reportedNetwork: String,
    ) : InstanceResult(instance) {
        public val latency: Duration = latencyMillis.milliseconds

        override fun toString(): String =
            "Success(instance=$instance, latency=$latency, subNetwork=$subNetwork, creativeId=$creativeId, ecpm=$ecpm, network=$reportedNetwork)"
    }

    public class Failure(
        instance: InstanceInformation,
        latencyMillis: Long,
        public val error: InstanceError,
    ) : InstanceResult(instance) {
        public val latency: Duration = latencyMillis.milliseconds

        override fun toString(): String = "Failure(instance=$instance, latency=$latency, error=$error)"
    }

    public class Unused(instance: InstanceInformation) : InstanceResult(instance) {
        override fun toString(): String = "Unused(instance=$instance)"
    }
}
