/*
 * Holds a waterfall load's instance results and extras, and reports the first success.
 */
package com.drabenex.xmediator.core.api.entities

public data class LoadResult internal constructor(
    val waterfallId: String,
    val instances: List<InstanceResult>,
    val lifecycleId: String,
    val extras: Map<String, Any>
) {
    public fun successResultOrNull(): InstanceResult.Success? =
        instances.filterIsInstance<InstanceResult.Success>().firstOrNull()

    /**
     * Evaluated once when the object is constructed, not on each read.
     */
    public val isSuccessful: Boolean = successResultOrNull() != null
}
