/*
 * Assembles the InternalLoadResult for one network load. buildAdInstance generates a load id and
 * builds extras. It loads session data from the NetworkSessionStore, picks a refresh interval from
 * feature toggles and the adapter configuration, and reads an impression timeout from the adapter
 * params. It then packs these into NotifyParams and the result. Session data is loaded twice per
 * call, once inside buildExtras and once for the result itself.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class LoadResultBuilder(private val dataSource: NetworkSessionStore) {
    private val idProvider: IdProvider = TrackingConfig()

    suspend fun buildAdInstance(
        networkInstance: String,
        adType: AdType,
        consumerExtras: ExtrasScope,
        customProperties: CustomProperties,
        rawAds: List<AdEntry>,
        adapterConfig: WaterfallAdapterConfiguration?,
    ): InternalLoadResult {
        val loadId = idProvider.generateId()
        val placementId = consumerExtras.placementId
        val extras = buildExtras(
            consumerExtras,
            networkInstance,
            adType
        )

        val sessionData = dataSource.loadSessionData(networkInstance)
        val metaDataExtras = consumerExtras.metaDataExtras

        // With this toggle off, the consumer's interval is used unchanged. With it on, refresh is
        // disabled in two cases: the toggle for the first successful entry's network name returns
        // true, or the adapter config has enableAutoRefresh set to true. Otherwise the consumer's
        // interval stands. firstNetwork is null when rawAds holds no success entry.
        val autoRefresh = when (XMediatorToggles.isNetworkAutorefreshConfigurationEnabled()) {
            false -> consumerExtras.refreshInterval

            true -> {
                val firstNetwork = rawAds.filterIsInstance<AdEntry.Success>().firstOrNull()?.information?.networkName
                val autoRefreshIgnore = XMediatorToggles.autorefreshNetworkSdkEnabled(firstNetwork)
                val impressionTimeoutConfigEnabled = adapterConfig?.enableAutoRefresh

                when {
                    autoRefreshIgnore -> RefreshInterval.Disabled

                    (XMediatorToggles.isNetworkAutorefreshConfigurationEnabled() && impressionTimeoutConfigEnabled == true) ->
                        RefreshInterval.Disabled

                    else -> consumerExtras.refreshInterval
                }
            }
        }
        // The param is read through toString, so both a numeric and a string value can parse. A
        // value that is missing or not a whole number falls back to 50. For example, 1.5 becomes
        // "1.5", which fails toLongOrNull.
        val timeout = adapterConfig?.params?.get(IMPRESSION_TIMEOUT_PARAM)?.toString()?.toLongOrNull()
            ?: DEFAULT_IMPRESSION_TIMEOUT

        val notifyParams = NotifyParams(
            reloadIntervalMills = autoRefresh,
            timeout = timeout,
        )

        return InternalLoadResult(
            id = loadId,
            networkInstance = networkInstance,
            placementId = placementId,
            rawAds = rawAds,
            metrics = consumerExtras.metrics,
            extras = extras,
            sessionData = sessionData,
            customProperties = customProperties,
            metaDataExtras = metaDataExtras,
            notification = notifyParams,
            adType = adType,
            priceFloorDecisionsExtras = consumerExtras.priceFloorDecisionsExtras,
        )
    }

    @Suppress("CyclomaticComplexMethod")
    private suspend fun buildExtras(
        consumerExtras: ExtrasScope,
        networkInstance: String,
        adType: AdType,
    ): MutableMap<String, Any?> {
        val internalExtras = mutableMapOf<String, Any?>()

        // With this toggle off, the returned map stays empty.
        if (XMediatorToggles.isPopulateExtrasEnabled()) {
            val timeout = consumerExtras.waterfallConfidenceTimeout
            // Long.MAX_VALUE is reported as -1; any other value passes through unchanged.
            internalExtras["waterfall_confidence_timeout"] = if (timeout == Long.MAX_VALUE) {
                -1L
            } else {
                timeout
            }

            // Keys containing cpm_last become bta_cpm, or bta_hist_cpm when they also contain
            // hist_. impression_count keys become bta_count or bta_hist_count. For example,
            // hist_cpm_last becomes bta_hist_cpm. When several keys map to one name, mapKeys keeps
            // the last entry's value.
            internalExtras.putAll(
                dataSource.loadSessionData(networkInstance)
                    .mapKeys { (key, _) ->
                        when {
                            key.contains("cpm_last") -> {
                                val type = if (key.contains("hist_")) "_hist" else ""
                                "bta${type}_cpm"
                            }
                            key.contains("impression_count") -> {
                                val type = if (key.contains("hist_")) "_hist" else ""
                                "bta${type}_count"
                            }
                            else -> {
                                key
                            }
                        }
                    }
            )
            // Metadata extras are added last, so they overwrite any session-data or timeout key of
            // the same name.
            consumerExtras.metaDataExtras?.let { internalExtras.putAll(it) }
        }
        return internalExtras
    }
}
private const val IMPRESSION_TIMEOUT_PARAM = "impression_timeout"
private const val DEFAULT_IMPRESSION_TIMEOUT = 50L
