/*
 * Holds one partner entry whose fields are read under the names in the SerializedName annotations, and
 * converts it to an AdQualityConfig. Conversion fills in a default timeout and resolves the mode
 * string.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class PartnerInitDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("classname") val classname: String,
    @SerializedName("params") val params: Map<String, Any>,
    @SerializedName("init_timeout") val initTimeout: Long?,
    @SerializedName("early_init") val earlyInit: Boolean,
    @SerializedName("mode") private val mode: String,
) {
    internal fun toDomain(): AdQualityConfig {
        return AdQualityConfig(
            id,
            name,
            classname,
            params,
            initTimeout = initTimeout ?: 5000,
            earlyInit = earlyInit,
            mode =
                PartnerMode.all.find { it.value == mode }
                    ?: throw IllegalStateException("Unknown Mode: $mode"),
        )
    }
}
