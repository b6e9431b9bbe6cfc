/*
 * Models the outcome of one prebid request as a sealed type. Every result carries the bidder name,
 * bid id, latency and extras. A success may also hold an eCPM, and a failure holds an
 * InstanceError.
 */
package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

sealed class PrebidResult {
    abstract val bidderName: String
    abstract val bidId: String

    /**
     * Pins the Java getter name to getLatencyInMillis. Each subclass repeats the annotation on its
     * override so Java callers see the same getter on every result.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getLatencyInMillis")
    abstract val latency: Duration
    abstract val extras: Map<String, Any>

    data class SuccessResult(
        override val bidderName: String,
        override val bidId: String,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        override val extras: Map<String, Any>,
        val bidEcpm: Float?,
    ) : PrebidResult()

    data class FailureResult(
        override val bidderName: String,
        override val bidId: String,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        override val extras: Map<String, Any>,
        val error: InstanceError,
    ) : PrebidResult()
}
