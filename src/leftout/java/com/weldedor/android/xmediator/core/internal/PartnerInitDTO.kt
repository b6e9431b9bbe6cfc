/*
 * Holds one partner entry whose fields are read under the names in the jke annotations, and
 * converts it to an AdQualityConfig. Conversion maps bid configs to bid slots, fills in a default
 * timeout and resolves the mode string.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import unnamed.jke

@OptIn(ExperimentalXMediatorApi::class)
internal data class PartnerInitDTO(
    @jke("id") val id: String,
    @jke("name") val name: String,
    @jke("classname") val classname: String,
    @jke("params") val params: Map<String, Any>,
    @jke("bid_config") val bidConfig: Map<String, List<BidConfig>>?,
    @jke("init_timeout") val initTimeout: Long?,
    @jke("early_init") val earlyInit: Boolean,
    @jke("mode") private val mode: String,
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
