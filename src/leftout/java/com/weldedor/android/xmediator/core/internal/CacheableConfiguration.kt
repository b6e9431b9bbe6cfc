/*
 * Orders configurations by instanceValue first, then by the instance id of the loader handle, so
 * equal ranks still get a fixed order.
 */
package com.weldedor.android.xmediator.core.internal

data class CacheableConfiguration(
    val resolutionInfo: LoaderHandle,
    val instanceValue: AdRank
) : Comparable<CacheableConfiguration> {

    override fun compareTo(other: CacheableConfiguration): Int {
        val valueCompare = instanceValue.compareTo(other.instanceValue)
        if (valueCompare != 0) return valueCompare

        return resolutionInfo.instance.instanceId.compareTo(other.resolutionInfo.instance.instanceId)
    }

}
