/*
 * Connects the AppLovin SDK to the mediation interfaces. `initialize` parses the config, builds an
 * SDK wrapper and starts the SDK. `isInitialized` repeats the parse and build, then queries state
 * instead of starting anything. The three adapter factories record the request and build a
 * zone-based adapter from `zone_id`. Failures are returned as `Either.Error` values rather than
 * thrown, and the first failing step ends the call.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.DebuggingSuiteSupport
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import java.lang.ref.WeakReference
import unnamed.AppLovinBannerAdapter
import unnamed.AppLovinHelper
import unnamed.AppLovinInterstitialAdapter
import unnamed.AppLovinRewardedAdapter
import unnamed.AppLovinZone
import unnamed.adapterTag

internal class XMediatorAppLovinMediationNetwork : MediationNetwork, DebuggingSuiteSupport {
    override suspend fun initialize(
        config: Map<String, Any>,
        context: Context,
        weakActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        // A parse failure ends initialization with the parser's own error before any SDK object is
        // built.
        val appLovinConfig = when (val result = AppLovinHelper.parseConfig(config)) {
            is Either.Error -> return result.error.error()
            is Either.Success -> result.value
        }

        // A missing `mediation_name` gives the string "null", since `toString` on a null value
        // returns "null".
        val providerName = config["mediation_name"].toString()
        // The same literal appears in `isInitialized`, so both must change together.
        val providerVersion = "13.6.4.1"
        val appLovinLogger = Category.adapterTag
        val appLovin = when (val result = AppLovinSdkWrapper.create(config, providerName, providerVersion, appLovinLogger)) {
            is Either.Error -> return result.error.error()
            is Either.Success -> result.value
        }

        // This is reached only when parsing and wrapper creation both succeeded. `initializeSdk`
        // returns nothing that is inspected, so success follows regardless.
        AppLovinHelper.initializeSdk(context, appLovin)

        return Unit.success()
    }

    override fun isBaseSdkInitialized(context: Context): Boolean? {
        // Asks the SDK instance for this context directly, without reading any config.
        return AppLovinSdk.getInstance(context).isInitialized
    }

    override suspend fun isInitialized(config: Map<String, Any?>, context: Context): Either<AdapterLoadError, Boolean> {
        val appLovinConfig = when (val result = AppLovinHelper.parseConfig(config)) {
            is Either.Error -> return result.error.error()
            is Either.Success -> result.value
        }

        // Tracking happens only after a successful parse, so a malformed config is never tracked
        // here. The factories below, by contrast, track before checking the zone.
        AppLovinHelper.trackRequest(config, context, Category.adapterTag)

        val providerName = config["mediation_name"].toString()
        val providerVersion = "13.6.4.1"
        val appLovinLogger = Category.adapterTag
        val appLovin = when (val result = AppLovinSdkWrapper.create(config, providerName, providerVersion, appLovinLogger)) {
            is Either.Error -> return result.error.error()
            is Either.Success -> result.value
        }
        // The helper's `Either` is returned as-is, carrying either its error or the initialized
        // flag.
        return AppLovinHelper.isSdkInitialized(appLovin, context)
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        config: Map<String, Any?>,
        application: Application,
        weakActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        AppLovinHelper.trackRequest(config, application, Category.adapterTag)

        // A missing or null `zone_id` leads to `InvalidConfiguration`. A value of another type
        // fails the cast with `ClassCastException`.
        val zoneId = config["zone_id"] as String?
        return if (zoneId != null) {
            AppLovinBannerAdapter(AppLovinZone(zoneId), bannerSize).success()
        } else {
            AdapterLoadError.InvalidConfiguration.error()
        }
    }

    override suspend fun createInterstitialAdapter(
        config: Map<String, Any?>,
        application: Application,
        weakActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        AppLovinHelper.trackRequest(config, application, Category.adapterTag)

        val zoneId = config["zone_id"] as String?
        return if (zoneId != null) {
            // Unlike the banner and rewarded adapters, the interstitial adapter also receives the
            // application.
            AppLovinInterstitialAdapter(application, AppLovinZone(zoneId)).success()
        } else {
            AdapterLoadError.InvalidConfiguration.error()
        }
    }

    override suspend fun createRewardedAdapter(
        config: Map<String, Any?>,
        application: Application,
        weakActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        AppLovinHelper.trackRequest(config, application, Category.adapterTag)

        val zoneId = config["zone_id"] as String?
        return if (zoneId != null) {
            // The rewarded adapter needs only the zone. The activity reference is not used by any
            // factory.
            AppLovinRewardedAdapter(AppLovinZone(zoneId)).success()
        } else {
            AdapterLoadError.InvalidConfiguration.error()
        }
    }
}
