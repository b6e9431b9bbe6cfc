/*
 * Holds nullable repository settings for each ad type, plus shared parallelism, cache report and
 * generic config, and converts them to an AdConfiguration. toAdConfig turns each present ad-type
 * entry into an AdConfigItem tagged with its AdType. It passes the other three values through,
 * converting the two nested ones.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class AdRepositoryConfigDTO(
    @SerializedName("ban") private val banner: AdRepoItemConfig?,
    @SerializedName("ban_m") private val bannerMrec: AdRepoItemConfig?,
    @SerializedName("ban_a") private val bannerAdaptive: AdRepoItemConfig?,
    @SerializedName("itt") private val interstitial: AdRepoItemConfig?,
    @SerializedName("apo") private val appOpen: AdRepoItemConfig?,
    @SerializedName("rew") private val rewarded: AdRepoItemConfig?,
    @SerializedName("nat_c") private val nativeCompact: AdRepoItemConfig?,
    @SerializedName("nat_s") private val nativeStandard: AdRepoItemConfig?,
    @SerializedName("parallelism") private val parallelism: Int?,
    @SerializedName("cre") private val cacheReportConfig: CacheReportConfig?,
    @SerializedName("config") private val config: AdRepoGenericConfig?,
) {
    fun toAdConfig(): AdConfiguration {
        // Items are appended in a fixed order (banner, app open, MREC, adaptive banner,
        // interstitial, rewarded, native compact, native standard) and absent entries are skipped.
        // With only rewarded and banner set, the list is [BANNER, REWARDED]; with none set, it is
        // empty.
        val adConfigs: MutableList<AdConfigItem> = ArrayList()

        banner?.let {
            adConfigs.add(it.toAdConfigItem(AdType.BANNER))
        }
        appOpen?.let {
            adConfigs.add(it.toAdConfigItem(AdType.APP_OPEN))
        }

        bannerMrec?.let {
            adConfigs.add(it.toAdConfigItem(AdType.MREC))
        }

        bannerAdaptive?.let {
            adConfigs.add(it.toAdConfigItem(AdType.BANNER_ADAPTIVE))
        }

        interstitial?.let {
            adConfigs.add(it.toAdConfigItem(AdType.INTERSTITIAL))
        }
        rewarded?.let {
            adConfigs.add(it.toAdConfigItem(AdType.REWARDED))
        }

        nativeCompact?.let {
            adConfigs.add(it.toAdConfigItem(AdType.NativeCompact))
        }

        nativeStandard?.let {
            adConfigs.add(it.toAdConfigItem(AdType.NativeStandard))
        }

        // Parallelism stays null when absent, and report and config are null when their sources
        // are.
        return AdConfiguration(
            adConfigs = adConfigs,
            parallelism = parallelism,
            report = cacheReportConfig?.toCacheReport(),
            config = config?.toConfig(),
        )
    }
}
