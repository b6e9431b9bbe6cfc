/*
 * What the mediation server answers to the init request: the partner networks to initialize and
 * their timeouts, statistics and retry settings, the economic area, remote config, whether this is
 * a test device, session settings, the networks' name mappings, logging, segmentation and
 * viewability settings, the ad-quality partner and the third-party SDK plugins.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import kotlin.time.Duration

internal data class InitResponse(
    val partners: List<AdQualityConfig>,
    val initTimeout: Long,
    val auctionTimeout: Long,
    val stats: StatsSettings,
    val retryLoad: RetryConfig.Enabled?,
    val economicArea: EconomicArea?,
    val remoteConfig: Map<String, Any?>?,
    val isTestDevice: Boolean,
    val sleepDuration: Long,
    val maxSessionBackgroundTime: Duration?,
    val mappings: Map<String, AdMapping>,
    val loggersConfiguration: LoggersConfiguration,
    val segmentationSessionConfig: ExperimentConfig?,
    val scope: String?,
    val viewability: Map<String, ImpressionConfig>,
    val adQualityConfig: AdQualityConfig?,
    val plugins: List<AdapterInfo>,
    val userContext: UserContextPayload? = null,
)
