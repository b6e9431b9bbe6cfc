package io.garrivo.analytics

import com.singular.sdk.SingularAdData

/**
 * @param provider   the network that generated the revenue
 * @param networkName the network that was displayed
 * @param creativeId a unique ad creative id
 * @param adUnit     name or id of the ad unit
 * @param adFormat   the format of the ad
 * @param revenue    the paid revenue in USD
 */
data class AdInfo(
    val provider: String,
    val adFormat: String,
    val networkName: String? = null,
    val creativeId: String? = null,
    val adUnit: String? = null,
    val revenue: Double? = null,
    val revenuePrecision: String? = null,
    val placement: String? = null,
    val impressionId: String? = null
) {
    /**
     * Every key is always present, with null for absent fields. Currency is set only when there is
     * a revenue value, so it is never paired with a missing amount.
     */
    fun toFirebaseParams(): Map<String, Any?> {
        return mapOf(
            "ad_platform" to provider,
            "currency" to (if (revenue != null) "USD" else null),
            "value" to revenue,
            "ad_format" to adFormat,
            "ad_source" to networkName,
            "ad_unit_name" to adUnit,
            "creative_id" to creativeId,
            "revenue_precision" to revenuePrecision,
            "placement" to placement
        )
    }

    fun toSingularAdData(): SingularAdData {
        // The Singular constructor needs an amount, so a missing revenue is sent as 0.0 and is
        // still labelled USD.
        val adRevenue = SingularAdData(provider, "USD", revenue ?: 0.0).withAdType(adFormat)
        if (networkName != null) {
            adRevenue.withNetworkName(networkName)
        }
        if (creativeId != null) {
            // The creative id is set as a raw "creative_id" key, not through a builder method.
            adRevenue.put("creative_id", creativeId)
        }
        if (adUnit != null) {
            adRevenue.withAdUnitName(adUnit)
        }
        if (revenuePrecision != null) {
            adRevenue.withPrecision(revenuePrecision)
        }
        if (placement != null) {
            adRevenue.withAdPlacementName(placement)
        }
        return adRevenue
    }

    /**
     * These keys are named differently from the Firebase params. Null values are kept, not
     * dropped.
     */
    fun toEventMap(): Map<String, Any?> {
        val map = mapOf(
            "provider" to provider,
            "ad_format" to adFormat,
            "network_name" to networkName,
            "creative_id" to creativeId,
            "ad_unit" to adUnit,
            "revenue" to revenue,
            "revenue_precision" to revenuePrecision,
            "placement" to placement,
        )
        return map
    }

}
