/*
 * Converts a caching configuration DTO, whose fields carry short @SerializedName keys, into an
 * InstanceCachingConfig keyed by AdFormat. Each non-null per-format service config is converted
 * and put into a map. Null formats are left out, so consumers see absent keys rather than null
 * values.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class InstanceCachingConfigDTO(
    @SerializedName("cre")
    private var cacheReportConfig: CacheReportConfigDto? = null,

    @SerializedName("ban")
    private var banner: InstanceCachingServiceConfigDto? = null,

    @SerializedName("ban_m")
    private var bannerMrec: InstanceCachingServiceConfigDto? = null,

    @SerializedName("itt")
    private var interstitial: InstanceCachingServiceConfigDto? = null,

    @SerializedName("rew")
    private var rewarded: InstanceCachingServiceConfigDto? = null,

    @SerializedName("apo")
    private var appOpen: InstanceCachingServiceConfigDto? = null,

    @SerializedName("nat_c")
    private var nativeCompact: InstanceCachingServiceConfigDto? = null,

    @SerializedName("nat_s")
    private var nativeStandard: InstanceCachingServiceConfigDto? = null
) {

    fun toConfig(): InstanceCachingConfig {
        val configMap = mutableMapOf<AdFormat, InstanceCachingServiceConfig>()
        // The single banner config fills both BANNER and LEADERBOARD, each through its own
        // toConfig call; bannerMrec feeds only MREC.
        banner?.let { config ->
            configMap[AdFormat.BANNER] = config.toConfig()
            configMap[AdFormat.LEADERBOARD] = config.toConfig()
        }
        bannerMrec?.let { config ->
            configMap[AdFormat.MREC] = config.toConfig()
        }
        interstitial?.let { config ->
            configMap[AdFormat.INTERSTITIAL] = config.toConfig()
        }
        rewarded?.let { config ->
            configMap[AdFormat.REWARDED] = config.toConfig()
        }
        appOpen?.let { config ->
            configMap[AdFormat.APP_OPEN] = config.toConfig()
        }
        nativeStandard?.let { config ->
            configMap[AdFormat.NATIVE_STANDARD] = config.toConfig()
        }
        nativeCompact?.let { config ->
            configMap[AdFormat.NATIVE_COMPACT] = config.toConfig()
        }
        // toMap copies the mutable map into a new read-only one. A DTO with every field null
        // yields an empty services map and a null cacheReportConfig.
        return InstanceCachingConfig(
            cacheReportConfig = cacheReportConfig?.toConfig(),
            services = configMap.toMap()
        )
    }
}
