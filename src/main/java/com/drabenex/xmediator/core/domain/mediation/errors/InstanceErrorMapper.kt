package com.drabenex.xmediator.core.domain.mediation.errors

import com.drabenex.xmediator.core.api.entities.InstanceError

/**
 * Maps each internal load error to the public InstanceError; the when is exhaustive over the
 * sealed class, so a new subtype will not compile until it is mapped here.
 */
fun toInstanceError(e: AdapterLoadError): InstanceError {
    return when (e) {
        AdapterLoadError.ReInitialization -> InstanceError.ReinitializationUnsupported
        AdapterLoadError.InitTimeout -> InstanceError.InitTimeout
        AdapterLoadError.Initialization -> InstanceError.InitializationFailed
        AdapterLoadError.InvalidClassname -> InstanceError.InvalidClassname
        is AdapterLoadError.RequestFailed -> InstanceError.LoadFailed(e.adapterCode, e.errorName, e.reason)
        AdapterLoadError.Timeout -> InstanceError.Timeout
        is AdapterLoadError.Blocked -> InstanceError.Skipped(e.reason)
        is AdapterLoadError.Skipped -> InstanceError.Skipped(e.reason)
        AdapterLoadError.UnsupportedType -> InstanceError.UnsupportedType
        AdapterLoadError.InvalidConfiguration -> InstanceError.InvalidConfiguration("")
        AdapterLoadError.Unexpected -> InstanceError.Unexpected
    }
}
