/*
 * Connects the mediator to the AppLovin MAX SDK by building bidder adapters and show-phase
 * adapters, and by running SDK initialization. During bidding, each format's ad object is wrapped
 * in a loader and then in a BidAdapter tied to the bid slot. Later, the matching show-phase
 * factory expects that same loader back under the "cached_ad" event parameter and wraps it for
 * showing. The companion holds two pieces of shared state. One is the last activity reference,
 * which initialize and each show-phase factory overwrite. The other is the application context,
 * which is set by isInitialized or initialize. Those two calls also rewrite the global
 * AdapterFlags and apply vendor consent.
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
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.internal.AdapterFlags
import com.drabenex.xmediator.mediation.applovin.internal.ApplovinBannerAdapter
import com.drabenex.xmediator.mediation.applovin.internal.ApplovinBannerAdapter2
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinCategories
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinConsentHelper
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinHelper
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinRewardedAd
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinRewardedAdapter2
import com.drabenex.xmediator.mediation.applovin.internal.BannerAdContext
import com.drabenex.xmediator.mediation.applovin.internal.BannerAdLoader
import com.drabenex.xmediator.mediation.applovin.internal.BasicAdapterLoader
import com.drabenex.xmediator.mediation.applovin.internal.BidAdapter
import com.drabenex.xmediator.mediation.applovin.internal.InterstitialAdLoader
import com.drabenex.xmediator.mediation.applovin.internal.ApplovinInterstitialAdapter
import com.drabenex.xmediator.mediation.applovin.internal.ListenerAdLoader
import com.drabenex.xmediator.mediation.applovin.internal.MaxInterstitialController
import com.drabenex.xmediator.mediation.applovin.internal.MaxLoaderSetup
import com.drabenex.xmediator.mediation.applovin.internal.RewardedParams

import java.lang.ref.WeakReference

/**
 * The three bidder factories never return an error value; only the show-phase factories,
 * isInitialized and initialize can. createBannerBidderAdapter reads the lateinit
 * applicationContext whenever no live activity is stored, which throws
 * UninitializedPropertyAccessException if neither isInitialized nor initialize has run before it.
 */
class XMediatorMaxMediationNetwork : ClientBidderNetwork, MediationNetwork, DebuggingSuiteSupport {

    /// MEDIATION NETWORK - INTERSTITIAL BIDDER
    override suspend fun createInterstitialBidderAdapter(configuration: BidderConfiguration)
    : Either<AdapterLoadError, BidderAdapter> {

        // (!) LOGGING
        XMediatorLogger.debug(logTag) { createInterstitialBidderMessage() }

        // (!) LOADER
        val adapterLoader = ListenerAdLoader(
            ad = MaxInterstitialController(

                // (!) KEY
                configuration.bidSlot.bidID,

                // (!) TAG
                logTag.marker,

                // (!) PARAMS
                mapOf(),

                // (!) FLAG
                MaxSdkConfig.interstitialEnabled,

                // (!) AUX
                mapOf()
            )
        )

        // (!) RETURN
        return BidAdapter(
            adapterLoader = adapterLoader,
            bidSlot = configuration.bidSlot
        ).success()
    }

    /// MEDIATION NETWORK - REWARDED BIDDER
    override suspend fun createVideoBidderAdapter(configuration: BidderConfiguration)
    : Either<AdapterLoadError, BidderAdapter> {

        // (!) LOGGING
        XMediatorLogger.debug(logTag) { createVideoBidderMessage() }

        // (!) LOADER
        val adapterLoader = BannerAdLoader(
            adapterLoader = AppLovinRewardedAd(

                // (!) KEY
                configuration.bidSlot.bidID,

                // (!) TAG
                logTag.marker,

                // (!) PARAMS
                mapOf(),

                // (!) FLAG
                MaxSdkConfig.rewardedEnabled,

                // (!) AUX
                mapOf()
            )
        )

        // (!) RETURN
        return BidAdapter(
            adapterLoader = adapterLoader,
            bidSlot = configuration.bidSlot
        ).success()
    }

    /// MEDIATION NETWORK - INTERSTITIAL
    override suspend fun createInterstitialAdapter(
        eventParams: Map<String, Any?>,
        applicationContext: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> {

        // (!) STITCH ACTIVITY
        XMediatorMaxMediationNetwork.activityRef = activityRef

        // (!) PARAMS
        with(AppLovinHelper) {
            // Consent is applied before the cached loader is checked, so it happens even when the
            // call then fails with InvalidConfiguration. The stored activity ref was just replaced
            // with the caller's, so a cleared ref falls back to the application passed into this
            // call.
            AppLovinConsentHelper.applyVendorConsent(
                eventParams,
                // * activity first, application otherwise
                XMediatorMaxMediationNetwork.activityRef?.get()
                    ?: applicationContext,
                logTag.marker
            )
        }

        // (!) STORAGE
        // * CACHE
        val adLoader: ListenerAdLoader? = eventParams["cached_ad"] as? ListenerAdLoader

        // (!) ERROR
        if (adLoader == null) {
            // A missing key, a null value or a loader of another type all end here; only a
            // ListenerAdLoader, the type createInterstitialBidderAdapter builds, is accepted.
            return AdapterLoadError.InvalidConfiguration.error()
        }

        // (!) RETURN
        return ApplovinInterstitialAdapter(
            InterstitialAdLoader(
                adLoader
            )
        ).success()
    }

    /// MEDIATION NETWORK - BANNER
    override suspend fun createBannerAdapter(
        size: BannerSize,
        eventParams: Map<String, Any?>,
        applicationContext: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {

        // (!) STITCH ACTIVITY
        XMediatorMaxMediationNetwork.activityRef = activityRef

        // (!) PARAMS
        with(AppLovinHelper) {
            // Unlike the interstitial and rewarded factories, the cached-loader lookup and the
            // return run inside the with(AppLovinHelper) block; the outcome is the same, since the
            // returns in the block leave the method.
            AppLovinConsentHelper.applyVendorConsent(
                eventParams,
                // * activity first, application otherwise
                XMediatorMaxMediationNetwork.activityRef?.get()
                    ?: applicationContext,
                logTag.marker
            )

            // (!) STORAGE
            // * CACHE
            val adLoader: BasicAdapterLoader? = eventParams["cached_ad"] as? BasicAdapterLoader

            // (!) ERROR
            if (adLoader == null) {
                // Only a BasicAdapterLoader, the type createBannerBidderAdapter builds, passes;
                // any other value under "cached_ad", including none, yields InvalidConfiguration.
                return AdapterLoadError.InvalidConfiguration.error()
            }

            // (!) RETURN
            return ApplovinBannerAdapter2(
                BannerAdContext(
                    adapterLoader = adLoader
                )
            ).success()
        }
    }

    /// MEDIATION NETWORK - BANNER BIDDER
    override suspend fun createBannerBidderAdapter(configuration: BannerBidderConfiguration)
    : Either<AdapterLoadError, BidderAdapter> {

        // (!) META
        // * ADAPTER
        val bannerAdapter = ApplovinBannerAdapter(
            configuration.bidSlot.bidID,
            null,
            configuration.bannerSize,
            logTag,
            mapOf(),
            false,
            true,
            MaxSdkConfig.bannerEnabled,
            activityRef?.get() ?: applicationContext,
            mapOf()
        )

        // (!) LOADER
        val adapterLoader = BasicAdapterLoader(
            adapterLoader = bannerAdapter
        )

        // (!) RETURN
        return BidAdapter(
            adapterLoader = adapterLoader,
            bidSlot = configuration.bidSlot
        ).success()
    }

    /// MEDIATION NETWORK - REWARDED
    override suspend fun createRewardedAdapter(
        eventParams: Map<String, Any?>,
        applicationContext: Application,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> {

        // (!) STITCH ACTIVITY
        XMediatorMaxMediationNetwork.activityRef = activityRef

        // (!) PARAMS
        with(AppLovinHelper) {
            // Uses the same activity-then-application choice as the other factories, and consent
            // is applied even if the cached loader turns out to be missing.
            AppLovinConsentHelper.applyVendorConsent(
                eventParams,
                // * activity first, application otherwise
                XMediatorMaxMediationNetwork.activityRef?.get()
                    ?: applicationContext,
                logTag.marker
            )
        }

        // (!) STORAGE
        // * CACHE
        val adLoader: BannerAdLoader? = eventParams["cached_ad"] as? BannerAdLoader

        // (!) ERROR
        if (adLoader == null) {
            // The rewarded path expects a BannerAdLoader, since that is what
            // createVideoBidderAdapter wraps around its AppLovinRewardedAd; a ListenerAdLoader or
            // BasicAdapterLoader under "cached_ad" is rejected here.
            return AdapterLoadError.InvalidConfiguration.error()
        }

        // (!) RETURN
        return AppLovinRewardedAdapter2(
            RewardedParams(
                adLoader
            )
        ).success()
    }

    /// MEDIATION NETWORK - BASE SDK
    @Suppress("OVERRIDE_DEPRECATION")
    override fun isBaseSdkInitialized(context: Context): Boolean? {
        // Answers straight from the AppLovin SDK singleton for the given context, without reading
        // or changing the companion state or the flags.
        return AppLovinSdk.getInstance(context).isInitialized
    }

    /// MEDIATION NETWORK - INITIALIZATION STATE
    @Suppress("OVERRIDE_DEPRECATION")
    override suspend fun isInitialized(
        eventParams: Map<String, Any?>,
        appContext: Context,
    ): Either<AdapterLoadError, Boolean> {

        // (!) APPLICATION
        // * Fallback context for banner bidders
        applicationContext = appContext

        // (!) VALIDATION
        val validation = AppLovinHelper.validateConfig(eventParams)
        // Validation runs after applicationContext has been stored, so even a rejected call leaves
        // banner bidders able to fall back to this context.
        if (validation is Either.Error) {
            // Rewraps the validation's AdapterLoadError as this method's Either error, so the
            // Boolean success type fits.
            return validation.error.error()
        }

        // (!) FLAGS
        // * INITIALIZATION/ RE_INIT
        run {
            // Each flag depends only on whether its key is present, never on its value: a key
            // mapped to null or false still counts. Every flag is reassigned on each call, so a
            // key absent now undoes an earlier call that had it.
            AdapterFlags.verboseLogging = eventParams.containsKey("adapter_max_creative_json")
            // Every key ending in _disabled is negated: with "adapter_max_log_html_disabled"
            // present, debugEnabled becomes false, and without it, true. Keys without that suffix
            // set their flag to true only when present.
            AdapterFlags.debugEnabled = !eventParams.containsKey("adapter_max_log_html_disabled")
            AdapterFlags.autoLoadEnabled = !eventParams.containsKey("adapter_max_log_json_disabled")
            AdapterFlags.revenueCallbacks = eventParams.containsKey("adapter_max_schedule_poll_enabled")
            AdapterFlags.impressionTracking = !eventParams.containsKey("adapter_max_skip_duplicate_inject_disabled")
            AdapterFlags.preloadEnabled = eventParams.containsKey("adapter_max_event_params_as_string")
            // requireWaterfall is false on a legacy SDK whatever the params hold; otherwise it is
            // true unless the disabling key is present.
            AdapterFlags.requireWaterfall = !AppLovinHelper.isLegacySdk && !eventParams.containsKey("adapter_max_invalid_ad_validation_disabled")
            AdapterFlags.useStrongAdRef = eventParams.containsKey("adapter_max_hard_reference_enabled")
            AdapterFlags.cleanupOnDestroy = !eventParams.containsKey("adapter_max_fix_fullscreen_destroy_disabled")
            AdapterFlags.forceReload = eventParams.containsKey("adapter_max_ad_expiration_listener_enabled")
        }

        // (!) PARAMS
        with(AppLovinHelper) {
            // Here activityRef is the companion's stored value, not a parameter, so consent uses
            // the activity from the latest initialize or show-phase factory, if it is still alive,
            // and appContext otherwise.
            AppLovinConsentHelper.applyVendorConsent(
                eventParams,
                // * activity first, application otherwise
                activityRef?.get()
                    ?: appContext,
                logTag.marker
            )
        }

        // (!) CONFIGURATION
        val config = when (val configResult = MaxSdkConfig.parse(eventParams, "max", null, logTag)) {
            is Either.Error -> return configResult.error.error()
            is Either.Success -> configResult.value
        }

        // (!) RETURN
        return AppLovinHelper.checkInitialized(
            config,
            appContext
        )
    }

    /// MEDIATION NETWORK - INITIALIZATION
    override suspend fun initialize(
        eventParams: Map<String, Any?>,
        appContext: Context,
        activityRef: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {

        // (!) APPLICATION
        // * Fallback context for banner bidders
        applicationContext = appContext

        // (!) COMPLIANCE
        val configResult = MaxSdkConfig.parse(eventParams, "max", null, logTag)
        // Loader setup runs only when parsing succeeds, and it runs before validation. A parse
        // error is returned only at the configuration step below, after validation and the flag
        // updates have already happened.
        when (configResult) {
            is Either.Error -> configResult.error.error()
            is Either.Success -> {
                // Receives the class loader of the context passed to initialize, together with the
                // parsed config.
                MaxLoaderSetup.setup(
                    appContext.classLoader,
                    configResult.value
                )
                Unit.success()
            }
        }

        // (!) VALIDATION
        val validation = AppLovinHelper.validateConfig(eventParams)
        // A rejected config returns before the activity reference is stored or any flag changes,
        // but after applicationContext is set and the loader setup above has run.
        if (validation is Either.Error) {
            return validation.error.error()
        }

        // (!) LOGGING
        XMediatorLogger.debug(logTag) { initializeMessage() }

        // (!) CONTEXT
        XMediatorMaxMediationNetwork.activityRef = activityRef

        // (!) FLAGS
        // * INITIALIZATION/ RE_INIT
        run {
            // Uses the same key-to-flag mapping as isInitialized; whichever of the two runs last
            // decides the global flag values seen by the adapters.
            AdapterFlags.verboseLogging = eventParams.containsKey("adapter_max_creative_json")
            AdapterFlags.debugEnabled = !eventParams.containsKey("adapter_max_log_html_disabled")
            AdapterFlags.autoLoadEnabled = !eventParams.containsKey("adapter_max_log_json_disabled")
            AdapterFlags.revenueCallbacks = eventParams.containsKey("adapter_max_schedule_poll_enabled")
            AdapterFlags.impressionTracking = !eventParams.containsKey("adapter_max_skip_duplicate_inject_disabled")
            AdapterFlags.preloadEnabled = eventParams.containsKey("adapter_max_event_params_as_string")
            AdapterFlags.requireWaterfall = !AppLovinHelper.isLegacySdk && !eventParams.containsKey("adapter_max_invalid_ad_validation_disabled")
            AdapterFlags.useStrongAdRef = eventParams.containsKey("adapter_max_hard_reference_enabled")
            AdapterFlags.cleanupOnDestroy = !eventParams.containsKey("adapter_max_fix_fullscreen_destroy_disabled")
            AdapterFlags.forceReload = eventParams.containsKey("adapter_max_ad_expiration_listener_enabled")
        }

        // (!) CONFIGURATION
        val config = when (configResult) {
            is Either.Error -> return configResult.error.error()
            is Either.Success -> configResult.value
        }

        // (!) SDK
        AppLovinHelper.initializeSdk(
            context = XMediatorMaxMediationNetwork.activityRef?.get() ?: appContext,
            extras = config
        )

        // (!) RETURN
        return Unit.success()
    }

    /// COMPANION
    companion object {

        /// DEBUG
        private val logTag = Category(AppLovinCategories.maxCategory)

        /**
         * The message builders are called inside the logger lambdas rather than being passed as
         * ready-made strings.
         */
        private fun initializeMessage(): String {
            return "initialize XMediatorMaxMediationNetwork"
        }

        private fun createVideoBidderMessage(): String {
            return "createVideoBidderAdapter"
        }

        private fun createInterstitialBidderMessage(): String {
            return "createInterstitialBidderAdapter"
        }

        /// CONTEXT
        /// * Application context, set on initialization.
        private lateinit var applicationContext : Context

        /// CONTEXT
        /// * Last activity handed over by the mediator.
        private var activityRef: WeakReference<Activity>? = null
    }
}
