/*
 * How the AppLovin SDK is started for a network, read from the network's parameters in the init
 * answer: the SDK key (sdk_key, required), the mediation provider the network names and its network
 * name, and the log category. The companion keeps, for each ad format, whether MAX's own retries
 * of a failed load are turned off for it (adapter_max_<format>_auto_retry_disabled present), as the
 * last parsed parameters say.
 */
package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

data class MaxSdkConfig(
    val sdkKey: String,
    val mediationProvider: String,
    val networkName: String?,
    val category: Category,
) {
    companion object {
        @Volatile var interstitialEnabled = false
        @Volatile var rewardedEnabled = false
        @Volatile var bannerEnabled = false
        @Volatile var appOpenEnabled = false
        @Volatile var nativeEnabled = false

        fun parse(
            configMap: Map<String, Any?>,
            adapterName: String,
            networkName: String?,
            category: Category,
        ): Either<AdapterLoadError, MaxSdkConfig> {
            val sdkKey = configMap["sdk_key"] as? String
            if (sdkKey.isNullOrEmpty()) {
                XMediatorLogger.error(category) { "AppLovin SDK key (sdk_key) missing in $configMap" }
                return error(AdapterLoadError.InvalidConfiguration)
            }
            interstitialEnabled = configMap.containsKey("adapter_max_interstitial_auto_retry_disabled")
            rewardedEnabled = configMap.containsKey("adapter_max_rewarded_auto_retry_disabled")
            bannerEnabled = configMap.containsKey("adapter_max_banner_auto_retry_disabled")
            appOpenEnabled = configMap.containsKey("adapter_max_app_open_auto_retry_disabled")
            nativeEnabled = configMap.containsKey("adapter_max_native_auto_retry_disabled")
            return success(MaxSdkConfig(sdkKey, adapterName, networkName, category))
        }
    }
}
