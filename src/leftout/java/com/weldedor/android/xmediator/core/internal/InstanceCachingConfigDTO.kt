/*
 * Converts a caching configuration DTO, whose fields carry short @jke keys, into an
 * InstanceCachingConfig keyed by AdFormat. Each non-null per-format service config is converted
 * and put into a map. Null formats are left out, so consumers see absent keys rather than null
 * values.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class InstanceCachingConfigDTO(
    @jke("cre")
    private var cacheReportConfig: CacheReportConfigDto? = null,

    @jke("ban")
    private var banner: InstanceCachingServiceConfigDto? = null,

    @jke("ban_m")
    private var bannerMrec: InstanceCachingServiceConfigDto? = null,

    @jke("itt")
    private var interstitial: InstanceCachingServiceConfigDto? = null,

    @jke("rew")
    private var rewarded: InstanceCachingServiceConfigDto? = null,

    @jke("apo")
    private var appOpen: InstanceCachingServiceConfigDto? = null,

    @jke("nat_c")
    private var nativeCompact: InstanceCachingServiceConfigDto? = null,

    @jke("nat_s")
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
