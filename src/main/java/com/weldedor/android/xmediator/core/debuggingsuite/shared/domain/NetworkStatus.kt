/*
 * What the integration report shows for a partner network: its adapter found, with the network
 * SDK's and the adapter's versions, or missing, with what went wrong when known.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

sealed class NetworkStatus {
    abstract val id: String
    abstract val name: String

    data class Successful(
        override val id: String,
        override val name: String,
        val customSdkVersion: String,
        val adapterVersion: String,
    ) : NetworkStatus()

    data class MissingAdapter(
        override val id: String,
        override val name: String,
        val errorDescription: String? = null,
    ) : NetworkStatus()
}
