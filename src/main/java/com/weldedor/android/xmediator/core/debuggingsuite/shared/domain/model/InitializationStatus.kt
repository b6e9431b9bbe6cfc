/*
 * Where the debugging suite stands: first the SDK's own init (not yet known, succeeded, failed),
 * then the suite's configuration request (running, succeeded, failed).
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

sealed class InitializationStatus {
    object SdkNotInitialized : InitializationStatus()
    object SdkSucceeded : InitializationStatus()
    object SdkFailed : InitializationStatus()
    object Initializing : InitializationStatus()
    object Succeeded : InitializationStatus()
    object Failed : InitializationStatus()

    override fun toString(): String = javaClass.simpleName
}
