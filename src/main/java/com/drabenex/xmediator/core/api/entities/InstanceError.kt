/*
 * Why a waterfall instance gave no ad: its network could not be created, initialized or loaded,
 * timed out, was skipped, or does not offer the ad format.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class InstanceError(public val message: String) {
    public object ReinitializationUnsupported : InstanceError("ReinitializationUnsupported")
    public object InitTimeout : InstanceError("InitTimeout")
    public object InitializationFailed : InstanceError("InitializationFailed")
    public object InvalidClassname : InstanceError("InvalidClassname")
    public data class LoadFailed(val adapterCode: Int?, val errorName: String?, val reason: String?) : InstanceError("LoadFailed")
    public object Timeout : InstanceError("Timeout")
    public data class Skipped(val reason: String) : InstanceError("Skipped")
    public object UnsupportedType : InstanceError("UnsupportedType")
    public data class InvalidConfiguration(val detail: String) : InstanceError("InvalidConfiguration")
    public object Unexpected : InstanceError("Unexpected")

    override fun toString(): String = message
}
