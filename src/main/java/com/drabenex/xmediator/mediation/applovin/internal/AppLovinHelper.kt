/*
 * The AppLovin networks' dealings with the AppLovin SDK: checking a network's parameters (its SDK
 * key), starting the SDK with a parsed MaxSdkConfig and telling whether it is up, the app's events
 * and the user's id handed to it. isLegacySdk: the SDK gives no waterfall with its ads (so a missing
 * one cannot mark an ad invalid); the zero-revenue fallback is on while the SDK runs in test mode,
 * whose ads pay nothing.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.MaxSdkConfig

object AppLovinHelper {

    @get:JvmStatic
    val isLegacySdk: Boolean by lazy {
        runCatching { MaxAd::class.java.getMethod("getWaterfall") }.isFailure
    }

    @get:JvmStatic
    @Volatile
    var isZeroRevenueFallbackEnabled: Boolean = false
        private set

    /** The parameters' SDK key, or InvalidConfiguration when there is none. */
    fun validateConfig(config: Map<String, Any?>): Either<AdapterLoadError, String> {
        val sdkKey = config["sdk_key"] as? String
        return if (sdkKey.isNullOrEmpty()) error(AdapterLoadError.InvalidConfiguration) else success(sdkKey)
    }

    /** Starts the SDK (once: a started SDK is left as it is); its answer is logged. */
    fun initializeSdk(context: Context, extras: MaxSdkConfig) {
        val sdk = AppLovinSdk.getInstance(context)
        if (sdk.isInitialized) {
            XMediatorLogger.debug(extras.category) { "AppLovin SDK already initialized" }
            return
        }
        val configuration = AppLovinSdkInitializationConfiguration.builder(extras.sdkKey)
            .setMediationProvider(extras.mediationProvider)
            .build()
        sdk.initialize(configuration) { sdkConfiguration ->
            isZeroRevenueFallbackEnabled = sdkConfiguration.isTestModeEnabled
            XMediatorLogger.info(extras.category) {
                "AppLovin SDK initialized for ${extras.mediationProvider}${extras.networkName?.let { " ($it)" } ?: ""}"
            }
        }
    }

    fun checkInitialized(extras: MaxSdkConfig, context: Context): Either<AdapterLoadError, Boolean> =
        success(AppLovinSdk.getInstance(context).isInitialized)

    fun trackAppEvent(event: AppEvent, context: Context) {
        val parameters = event.properties?.all.orEmpty().mapValues { it.value.toString() }
        AppLovinSdk.getInstance(context).eventService.trackEvent(event.name, parameters)
    }

    fun setUserId(context: Context, userId: String) {
        AppLovinSdk.getInstance(context).settings.setUserIdentifier(userId)
    }
}
