/*
 * The outcome of XMediatorAds.startWith: the SDK is ready, or an error saying why not — it was
 * already started, the app is disabled on the mediation server, or the init request failed.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class InitResult {

    public object Success : InitResult() {
        override fun toString(): String = "InitResult.Success"
    }

    public sealed class Error(public val errorCode: Int, public val message: String) : InitResult() {
        public object ReInit : Error(1, "The SDK was already initialized or is initializing")
        public object AppDisabled : Error(2, "The app is disabled")
        public object RequestFailed : Error(3, "The initialization request failed")

        override fun toString(): String = "InitResult.Error(code=$errorCode, message=$message)"
    }
}
