/*
 * Whether an adapter was found in the app: found with its SDK and adapter versions, missing, or
 * not looked up yet. The to* functions give what a report row shows for each case.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

sealed class AdapterStatus {
    abstract val id: String

    data class Successful(override val id: String, val sdkVersion: String, val adapterVersion: String) : AdapterStatus()

    data class MissingAdapter(override val id: String) : AdapterStatus()

    data class Unknown(override val id: String) : AdapterStatus()

    fun toSdkVersion(): String? = (this as? Successful)?.sdkVersion

    fun toAdapterVersion(): String? = (this as? Successful)?.adapterVersion

    fun toMissingAdapter(): Boolean = this is MissingAdapter
}
