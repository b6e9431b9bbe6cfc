/*
 * Builds a Gson-serializable summary of which ad network adapters are integrated and which are
 * missing, for sharing in a report. Both factories map NetworkStatus entries to AdapterShareInfo:
 * successful ones keep name and both versions, missing ones keep only the name. The private
 * constructors force every instance through these factories.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus

internal class ShareInfo private constructor(
    @SerializedName("integratedAdapters")
    val integratedAdapters: List<AdapterShareInfo>?,
    @SerializedName("missingIntegration")
    val missingIntegration: List<AdapterShareInfo>?
) {

    class AdapterShareInfo private constructor(
        @SerializedName("partnerName")
        val partnerName: String?,
        @SerializedName("adapterVersion")
        val adapterVersion: String? = null,
        @SerializedName("sdkVersion")
        val sdkVersion: String? = null
    ) {

        companion object {
            /**
             * A successful status carries all three values, so the serialized entry lists partner,
             * adapter version and SDK version.
             */
            fun from(successful: NetworkStatus.Successful) =
                    AdapterShareInfo(
                        partnerName = successful.name,
                        adapterVersion = successful.adapterVersion,
                        sdkVersion = successful.customSdkVersion
                    )

            /**
             * Only the name is known for a missing adapter, so both version fields stay null.
             */
            fun from(missingAdapter: NetworkStatus.MissingAdapter) =
                    AdapterShareInfo(
                        partnerName = missingAdapter.name
                    )
        }
    }

    companion object {

        fun from(networkStatusList: List<NetworkStatus>): ShareInfo {

            // The list is split by subtype. Statuses that are neither Successful nor
            // MissingAdapter are dropped. An empty input gives two empty lists, not nulls.
            val installedAdapters: List<AdapterShareInfo> = networkStatusList.filterIsInstance<NetworkStatus.Successful>().map { AdapterShareInfo.from(it) }
            val missingAdapters: List<AdapterShareInfo> = networkStatusList.filterIsInstance<NetworkStatus.MissingAdapter>().map { AdapterShareInfo.from(it) }


            return ShareInfo(installedAdapters, missingAdapters)
        }

        /**
         * Only NetworkInfo.Success yields adapter lists. Every other variant produces null for
         * both fields, which default Gson leaves out of the JSON entirely.
         */
        fun from(networkInfo: NetworkInfo): ShareInfo {

            val integratedAdapters: List<AdapterShareInfo>?
            val missingIntegration: List<AdapterShareInfo>?
            when(networkInfo) {
                is NetworkInfo.Success -> {
                    integratedAdapters = networkInfo.successAdapters.map { AdapterShareInfo.from(it) }
                    missingIntegration = networkInfo.missingAdapters.map { AdapterShareInfo.from(it) }
                }
                else -> {
                    integratedAdapters = null
                    missingIntegration = null
                }
            }

            return ShareInfo(
                integratedAdapters = integratedAdapters,
                missingIntegration = missingIntegration
            )
        }
    }
}
