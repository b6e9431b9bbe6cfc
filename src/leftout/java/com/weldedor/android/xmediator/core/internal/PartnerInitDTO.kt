/*
 * Holds one partner entry whose fields are read under the names in the SerializedName annotations, and
 * converts it to an AdQualityConfig. Conversion maps bid configs to bid slots, fills in a default
 * timeout and resolves the mode string.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.google.gson.annotations.SerializedName

@OptIn(ExperimentalXMediatorApi::class)
internal data class PartnerInitDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("classname") val classname: String,
    @SerializedName("params") val params: Map<String, Any>,
    @SerializedName("bid_config") val bidConfig: Map<String, List<BidConfig>>?,
    @SerializedName("init_timeout") val initTimeout: Long?,
    @SerializedName("early_init") val earlyInit: Boolean,
    @SerializedName("mode") private val mode: String,
) {
    internal fun toDomain(): AdQualityConfig {
        // For each key, slots with a null adType are dropped, so a key can end up with an empty
        // list; a null bidConfig stays null.
        val mappedBidConfig: Map<String, List<BidSlot>>? =
            bidConfig?.let { bidConfigDTO ->
                bidConfigDTO.mapValues { configs ->
                    configs.value
                        .map { bidConfig ->
                            bidConfig.toDomain()
                        }
                        .filter { bidSlot ->
                            bidSlot.adType != null
                        }
                }
            }
        return AdQualityConfig(
            id,
            name,
            classname,
            params,
            mappedBidConfig,
            initTimeout = initTimeout ?: 5000,
            earlyInit = earlyInit,
            mode =
                PartnerMode.all.find { it.value == mode }
                    ?: throw IllegalStateException("Unknown Mode: $mode"),
        )
    }
}
