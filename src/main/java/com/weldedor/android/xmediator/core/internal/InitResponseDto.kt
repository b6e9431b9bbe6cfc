/*
 * Models the initialization response JSON, with each field bound to its key through SerializedName, and
 * converts it into the domain InitResponse. Partners, timeouts and stats are converted directly,
 * with no null fallback. Optional sections are converted only when present; otherwise they become
 * null, an empty collection or a fixed default. toString spells out every field under its own
 * labels.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.domain.plugin.PluginType
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.google.gson.annotations.SerializedName

internal data class InitResponseDto(
    @SerializedName("partners") val partners: List<PartnerInitDTO>,
    @SerializedName("init_timeout") val initTimeout: Long,
    @SerializedName("auction_timeout") val auctionTimeout: Long,
    @SerializedName("stats") val stats: StatsDto,
    @SerializedName("retry_load") val retryLoad: RetryLoadConfigDto?,
    @SerializedName("toggles") val toggles: Set<String>,
    @SerializedName("economic_area") val economicArea: String?,
    @SerializedName("remote_config") val remoteConfig: Map<String, Any?>?,
    @SerializedName("is_test_device") val isTestDevice: Boolean?,
    @SerializedName("sleep_duration") val sleepDuration: Long?,
    @SerializedName("max_session_background_time") val maxSessionBackgroundTime: Long?,
    @SerializedName("mappings") val mappings: Map<String, NetworkConfigDto>?,
    @SerializedName("loggers") val loggersConfiguration: LoggersConfigHolder?,
    @SerializedName("ssc") val segmentationSessionConfig: ServerConfigDto?,
    @SerializedName("scope") val scope: String?,
    @SerializedName("viewability") val viewability: Map<String, RawViewabilityConfig>?,
    @SerializedName("ad_quality") val adQualityConfig: PartnerInitDTO?,
    @SerializedName("plugins") val plugins: PluginsDto?,
    @SerializedName("context") val userContext: UserContextPayload?,
) {

    override fun toString(): String {
        return "InitResponseDTO(partners=$partners, initTimeout=$initTimeout, auctionTimeout=$auctionTimeout, " +
            "stats=$stats, retryLoadConfigurationDTO=$retryLoad, toggles=$toggles, economicArea=$economicArea, " +
            "remoteConfig=$remoteConfig, isTestDevice=$isTestDevice, sleepDuration=$sleepDuration, " +
            "maxSessionBackgroundTime=$maxSessionBackgroundTime, mappings=$mappings, " +
            "loggersConfiguration=$loggersConfiguration, " +
            "segmentationSessionConfiguration=$segmentationSessionConfig, scope=$scope, " +
            "viewability=$viewability, " +
            "adQualityConfiguration=$adQualityConfig, plugins=$plugins, userContext=$userContext)"
    }

    // The defaults applied here are isTestDevice false, sleepDuration 10000 in the server's unit,
    // loggers disabled, and empty maps for mappings and viewability; every other missing section
    // stays null.
    fun toDomain(): InitResponse {
        // Tags analytics entries as ANALYTICS and MMP entries as MMP, with analytics first. A
        // missing plugins section or a missing sub-list yields an empty list, never null.
        val plugins = this.plugins?.let { plugins ->
            plugins.analytics.orEmpty().map { it.toPlugin(PluginType.ANALYTICS) } +
                    plugins.mmp.orEmpty().map { it.toPlugin(PluginType.MMP) }
        }.orEmpty()

        // maxSessionBackgroundTime is read as milliseconds, so 30000 becomes a 30-second Duration.
        // economicArea wraps the raw string. remoteConfig, scope and userContext pass through
        // unchanged.
        return InitResponse(
            partners = partners.map { it.toDomain() },
            initTimeout = initTimeout,
            auctionTimeout = auctionTimeout,
            stats = stats.toDomain(),
            retryLoad = retryLoad?.toConfig(),
            economicArea = economicArea?.let { EconomicArea(it) },
            remoteConfig = remoteConfig,
            isTestDevice = isTestDevice ?: false,
            sleepDuration = sleepDuration ?: 10000L,
            maxSessionBackgroundTime = maxSessionBackgroundTime?.toDuration(DurationUnit.MILLISECONDS),
            mappings = mappings?.mapValues { it.value.toDomain() } ?: emptyMap(),
            loggersConfiguration = loggersConfiguration?.toLoggersConfiguration() ?: LoggersConfiguration.disabled,
            segmentationSessionConfig = segmentationSessionConfig?.toConfig(),
            scope = scope,
            viewability = viewability?.mapValues { it.value.toConfig() } ?: emptyMap(),
            adQualityConfig = adQualityConfig?.toDomain(),
            plugins = plugins,
            userContext = userContext,
        )
    }
}
