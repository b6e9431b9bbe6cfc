/*
 * Holds one ad impression's details and turns them into three outputs: a revenue-event parameter
 * map, a general event parameter map and a Singular SDK ad-revenue object. All three read the same
 * immutable fields, so they can be called in any order and any number of times.
 */
package unnamed

import com.singular.sdk.SingularAdData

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
     * Currency is set only when a revenue value exists, so an impression without revenue sends
     * neither a value nor a currency.
     */
    fun toRevenueParams(): Map<String, Any?> = mapOf(
        "ad_platform" to provider,
        "currency" to if (revenue != null) "USD" else null,
        "value" to revenue,
        "ad_format" to adFormat,
        "ad_source" to networkName,
        "ad_unit_name" to adUnit,
        "creative_id" to creativeId,
        "revenue_precision" to revenuePrecision,
        "placement" to placement
    )

    fun toEventParams(): Map<String, Any?> = mapOf(
        "provider" to provider,
        "ad_format" to adFormat,
        "network_name" to networkName,
        "creative_id" to creativeId,
        "ad_unit" to adUnit,
        "revenue" to revenue,
        "revenue_precision" to revenuePrecision,
        "placement" to placement
    )

    fun toSingularAdData(): SingularAdData {
        // A missing revenue is reported to Singular as 0.0 instead of being left out.
        val data = SingularAdData(
            provider,
            "USD",
            revenue ?: 0.0
        ).withAdType(adFormat)
        networkName?.let { data.withNetworkName(it) }
        creativeId?.let { creativeId ->
            data.put("creative_id", creativeId)
        }
        adUnit?.let { data.withAdUnitName(it) }
        revenuePrecision?.let { data.withPrecision(it) }
        placement?.let { data.withAdPlacementName(it) }
        return data
    }
}
