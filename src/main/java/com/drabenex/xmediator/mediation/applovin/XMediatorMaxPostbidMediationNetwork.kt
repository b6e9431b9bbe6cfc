/*
 * Connects the AppLovin MAX SDK to the mediation core: it initializes the SDK, reports whether it
 * is initialized, and builds app-open, banner, interstitial, native and rewarded adapters. Every
 * create method follows the same path. It stores the caller's activity, applies vendor consent,
 * parses the placement config, and then either wraps a MAX controller in a core adapter or returns
 * the parse error. The companion object holds state shared by all instances: a weak activity
 * reference and the global AdapterFlags. The last create or initialize call decides which activity
 * consent, event tracking and user-id updates use.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import android.content.Context
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.ConfigurableMediationNetwork
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterBannerSizeResolver
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterConfiguration
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterEventTracker
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterProperty
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.DebuggingSuiteSupport
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.internal.AdapterConfigParser
import com.drabenex.xmediator.mediation.applovin.internal.AdapterFlags
import com.drabenex.xmediator.mediation.applovin.internal.AdapterLoadConfig
import com.drabenex.xmediator.mediation.applovin.internal.ApplovinNativeAdapter
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinAppOpenAdapter
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinBannerAdapter
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinConsentHelper
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinHelper
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinInterstitialAdapter
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinRewardedAd
import com.drabenex.xmediator.mediation.applovin.internal.AppLovinRewardedAdapter
import com.drabenex.xmediator.mediation.applovin.internal.AppOpenAdAdapter
import com.drabenex.xmediator.mediation.applovin.internal.ApplovinBannerAdapter
import com.drabenex.xmediator.mediation.applovin.internal.MaxInterstitialController
import com.drabenex.xmediator.mediation.applovin.internal.MaxLoaderSetup
import com.drabenex.xmediator.mediation.applovin.internal.applovin
import com.drabenex.xmediator.mediation.applovin.internal.maxCategory
import com.drabenex.xmediator.mediation.applovin.internal.maxPobCategory
import com.drabenex.xmediator.mediation.applovin.max.aps.MaxMediationAPS
import java.lang.ref.WeakReference

open class XMediatorMaxPostbidMediationNetwork :
    ConfigurableMediationNetwork,
    MediationNetwork,
    MediationAdapterEventTracker,
    MediationAdapterBannerSizeResolver,
    DebuggingSuiteSupport {

    companion object {
        /**
         * Log category for this network; the create methods pass its marker to the controllers,
         * except the banner adapter, which receives the whole tag.
         */
        val tag = Category.applovin.maxPobCategory
        /**
         * Shared by every instance because it lives in the companion, so the most recent create or
         * initialize call wins; it is weak, so it can become null once the activity is collected.
         */
        var activityRef: WeakReference<Activity>? = null

        /**
         * Prefers the live stored activity and otherwise returns the given context, so an
         * application context is used only when no activity is available.
         */
        fun resolveContext(context: Context): Context {
            val activity = activityRef?.get()
            return activity ?: context
        }

        suspend fun initializeNetwork(
            mediatedNetworkConfig: Map<String, Any?>,
            context: Context,
            activityRef: WeakReference<Activity>
        ): Either<AdapterLoadError, Unit> {
            // The SDK extras are parsed before the config is validated, so on success
            // MaxLoaderSetup.setup runs with the context's class loader even if validation below
            // then fails.
            val parsedExtras = MaxSdkConfig.parse(
                configMap = mediatedNetworkConfig,
                adapterName = "max",
                networkName = null,
                category = Category.applovin.maxCategory
            )

            // A parse error is only returned after the config check and the flags below
            parsedExtras.fold(
                onSuccess = {
                    MaxLoaderSetup.setup(context.classLoader, it)
                    Unit.success()
                },
                onError = { it.error() }
            )

            // A failed validation returns here, before the shared activity reference and the flags
            // are touched, so a rejected config leaves the previous shared state in place.
            val config = AppLovinHelper.validateConfig(mediatedNetworkConfig)
                .fold({ it }, { return it.error() })
            // Inside the companion, this refers to the companion object, so this assigns the
            // shared field rather than the parameter of the same name.
            this.activityRef = activityRef

            run {
                // Each flag depends only on whether its key is present, never on the value. A map
                // holding "adapter_max_hard_reference_enabled" to false still sets useStrongAdRef
                // to true, and any "_disabled" key that is present turns its flag off.
                AdapterFlags.verboseLogging = mediatedNetworkConfig.containsKey("adapter_max_creative_json")
                AdapterFlags.debugEnabled = !mediatedNetworkConfig.containsKey("adapter_max_log_html_disabled")
                AdapterFlags.autoLoadEnabled = !mediatedNetworkConfig.containsKey("adapter_max_log_json_disabled")
                AdapterFlags.revenueCallbacks = mediatedNetworkConfig.containsKey("adapter_max_schedule_poll_enabled")
                AdapterFlags.impressionTracking = !mediatedNetworkConfig.containsKey("adapter_max_skip_duplicate_inject_disabled")
                AdapterFlags.preloadEnabled = mediatedNetworkConfig.containsKey("adapter_max_event_params_as_string")
                // True only when both hold: the SDK is not the legacy one and the
                // invalid-ad-validation opt-out key is absent; with either condition false, the
                // flag is false.
                AdapterFlags.requireWaterfall = !AppLovinHelper.isLegacySdk

                        && !mediatedNetworkConfig.containsKey("adapter_max_invalid_ad_validation_disabled")

                AdapterFlags.useStrongAdRef = mediatedNetworkConfig.containsKey("adapter_max_hard_reference_enabled")
                AdapterFlags.cleanupOnDestroy = !mediatedNetworkConfig.containsKey("adapter_max_fix_fullscreen_destroy_disabled")
                AdapterFlags.forceReload = mediatedNetworkConfig.containsKey("adapter_max_ad_expiration_listener_enabled")
            }

            // A parse error surfaces only here, after the flags are already written, so a bad SDK
            // config still changes the global flags but never reaches SDK initialization.
            val extras = parsedExtras.fold({ it }, { return it.error() })

            // Gets the activity stored just above when it is still alive, and otherwise the
            // caller's context.
            AppLovinHelper.initializeSdk(
                context = resolveContext(context),
                extras = extras
            )

            return Unit.success()
        }

        /**
         * Turns the APS response for the config's slot into a one-entry map; with no slot id or no
         * response, the result is an empty map. Every create method except the native one calls
         * this once while building its controller.
         */
        fun AdapterLoadConfig.popApsBids(): Map<String, Any?> =
            apsSlotId?.let { MaxMediationAPS.popResponseFor(it) }
                ?.let { (first, second) -> mapOf(first to second) }
                ?: emptyMap()
    }

    /**
     * With no width cap, the height comes from the context alone; with a cap, the cap is passed
     * through. screenWidthDp only appears in the log and never changes the result.
     */
    override fun calculateAdaptiveHeight(context: Context, screenWidthDp: Int, maxWidthDp: Int?): Int? {
        val calculated = if (maxWidthDp == null) {
            MaxAdFormat.BANNER.getAdaptiveSize(context).height
        } else {
            MaxAdFormat.BANNER.getAdaptiveSize(maxWidthDp, context).height
        }

        XMediatorLogger.info(tag) {
            "calculateAdaptiveHeight: maxWidthDp=$maxWidthDp, screenWidthDp=$screenWidthDp, height=$calculated"
        }
        return calculated
    }

    override suspend fun createAppOpenAdapter(
        mediatedNetworkConfig: Map<String, Any?>,
        application: Application,
        adapterRef: WeakReference<Activity>
    ): Either<AdapterLoadError, AppOpenAdapter> {
        // The shared reference is replaced before logging, so the consent step and the adapter see this
        // caller's activity. The same applies in every create method below.
        activityRef = adapterRef
        // Consent is applied before the config is parsed, so it takes effect even when parsing
        // fails and the method returns an error.
        AppLovinConsentHelper.applyVendorConsent(mediatedNetworkConfig, resolveContext(application), tag.marker)
        return AdapterConfigParser.parseConfig(mediatedNetworkConfig)
            .fold(
                {
                    // MaxSdkConfig.appOpenEnabled is read when the adapter is built, so a later
                    // change to it does not reach adapters that already exist.
                    AppLovinAppOpenAdapter(
                        AppOpenAdAdapter(
                            it.adUnitId,
                            tag.marker,
                            it.popApsBids(),
                            MaxSdkConfig.appOpenEnabled,
                            it.extras
                        )
                    ).success()
                },
                { it.error() }
            )
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        mediatedNetworkConfig: Map<String, Any?>,
        application: Application,
        adapterRef: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // As in the app-open path, this overwrites the shared activity that every other adapter
        // and trackEvent rely on.
        activityRef = adapterRef
        AppLovinConsentHelper.applyVendorConsent(mediatedNetworkConfig, resolveContext(application), tag.marker)
        return AdapterConfigParser.parseConfig(mediatedNetworkConfig)
            .fold(
                {
                    // Unlike the full-screen formats, the banner also gets the placement, remote
                    // config, load timeout and application, and the requested size is passed
                    // through unchanged.
                    AppLovinBannerAdapter(
                        ApplovinBannerAdapter(
                            it.adUnitId,
                            it.placement,
                            bannerSize,
                            tag,
                            it.popApsBids(),
                            it.remoteConfig,
                            it.loadTimeout,
                            MaxSdkConfig.bannerEnabled,
                            application,
                            it.extras
                        )
                    ).success()
                },
                { it.error() }
            )
    }

    override suspend fun createInterstitialAdapter(
        mediatedNetworkConfig: Map<String, Any?>,
        application: Application,
        adapterRef: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        // Replaces the shared activity reference even if the config below then fails to parse.
        activityRef = adapterRef
        AppLovinConsentHelper.applyVendorConsent(mediatedNetworkConfig, resolveContext(application), tag.marker)
        return AdapterConfigParser.parseConfig(mediatedNetworkConfig)
            .fold(
                { config ->
                    AppLovinInterstitialAdapter(
                        MaxInterstitialController(
                            config.adUnitId,
                            tag.marker,
                            config.popApsBids(),
                            MaxSdkConfig.interstitialEnabled,
                            config.extras
                        )
                    ).success()
                },
                { it.error() }
            )
    }

    /**
     * The config parameter has a different name from the other create methods, but it goes through
     * the same consent and parse steps.
     */
    override suspend fun createNativeAdapter(
        configuration: Map<String, Any?>,
        application: Application,
        adapterRef: WeakReference<Activity>
    ): Either<AdapterLoadError, NativeAdapter> {
        activityRef = adapterRef
        AppLovinConsentHelper.applyVendorConsent(configuration, resolveContext(application), tag.marker)
        return AdapterConfigParser.parseConfig(configuration)
            .fold(
                { config ->
                    config.adUnitId.let {
                        // No APS bids are popped for native ads. The controller receives the
                        // resolved context, which is the caller's activity while it is alive and
                        // the application otherwise.
                        ApplovinNativeAdapter(
                            it,
                            resolveContext(application),
                            tag.marker,
                            MaxSdkConfig.nativeEnabled,
                            config.extras
                        )
                    }.let {
                        // Wraps the controller directly in a success, with no separate core
                        // adapter class around it.
                        it.success()
                    }
                },
                { it.error() }
            )
    }

    override suspend fun createRewardedAdapter(
        mediatedNetworkConfig: Map<String, Any?>,
        application: Application,
        adapterRef: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        // Same ordering as the other formats: the activity is stored and consent applied before
        // parsing can fail.
        activityRef = adapterRef
        AppLovinConsentHelper.applyVendorConsent(mediatedNetworkConfig, resolveContext(application), tag.marker)

        return AdapterConfigParser.parseConfig(mediatedNetworkConfig)
            .fold(
                { config ->
                    AppLovinRewardedAdapter(
                        AppLovinRewardedAd(
                            config.adUnitId,
                            tag.marker,
                            config.popApsBids(),
                            MaxSdkConfig.rewardedEnabled,
                            config.extras
                        )
                    ).success()
                },
                { it.error() }
            )
    }

    /**
     * The activityRef parameter is handed to the companion, which stores it only after the config
     * passes validation.
     */
    override suspend fun initialize(
        mediatedNetworkConfig: Map<String, Any?>,
        context: Context,
        activityRef: WeakReference<Activity>
    ) = Companion.initializeNetwork(mediatedNetworkConfig, context, activityRef)

    /**
     * Asks the AppLovin SDK singleton for this context directly and involves no mediation config
     * or shared state.
     */
    override fun isBaseSdkInitialized(context: Context): Boolean? =
        AppLovinSdk.getInstance(context).isInitialized

    /**
     * Repeats the validate-then-flags steps of initializeNetwork. It does not run MaxLoaderSetup
     * or store an activity, and it applies consent before the extras are parsed.
     */
    override suspend fun isInitialized(
        mediatedNetworkConfig: Map<String, Any?>,
        context: Context
    ): Either<AdapterLoadError, Boolean> {

        // An invalid config returns an error here, before any flag or consent changes.
        val adapterConfig = AppLovinHelper.validateConfig(mediatedNetworkConfig)
            .fold({ it }, { return it.error() })

        // Must stay in step with the flag block in initializeNetwork, because both write the same
        // global flags from the same keys.
        run {
            AdapterFlags.verboseLogging = mediatedNetworkConfig.containsKey("adapter_max_creative_json")
            AdapterFlags.debugEnabled = !mediatedNetworkConfig.containsKey("adapter_max_log_html_disabled")
            AdapterFlags.autoLoadEnabled = !mediatedNetworkConfig.containsKey("adapter_max_log_json_disabled")
            AdapterFlags.revenueCallbacks = mediatedNetworkConfig.containsKey("adapter_max_schedule_poll_enabled")
            AdapterFlags.impressionTracking = !mediatedNetworkConfig.containsKey("adapter_max_skip_duplicate_inject_disabled")
            AdapterFlags.preloadEnabled = mediatedNetworkConfig.containsKey("adapter_max_event_params_as_string")
            AdapterFlags.requireWaterfall = !AppLovinHelper.isLegacySdk

                    && !mediatedNetworkConfig.containsKey("adapter_max_invalid_ad_validation_disabled")

            AdapterFlags.useStrongAdRef = mediatedNetworkConfig.containsKey("adapter_max_hard_reference_enabled")
            AdapterFlags.cleanupOnDestroy = !mediatedNetworkConfig.containsKey("adapter_max_fix_fullscreen_destroy_disabled")
            AdapterFlags.forceReload = mediatedNetworkConfig.containsKey("adapter_max_ad_expiration_listener_enabled")
        }

        // Consent is applied even when the extras parse below fails and the method returns an
        // error.
        AppLovinConsentHelper.applyVendorConsent(mediatedNetworkConfig, resolveContext(context), tag.marker)
        val extras = MaxSdkConfig.parse(
            configMap = mediatedNetworkConfig,
            adapterName = "max",
            networkName = null,
            category = Category.applovin.maxCategory
        ).fold({ it }, { return it.error() })

        // Uses the caller's context as given rather than the resolved activity.
        return AppLovinHelper.checkInitialized(extras, context)
    }

    /**
     * Has no fallback to an application context: an event sent before any activity was stored, or
     * after it was collected, is logged and dropped.
     */
    override fun trackEvent(event: AppEvent) {
        val context = activityRef?.get() ?: run {
            XMediatorLogger.warning(tag) {
                "Skipping app event tracking because no context is available for event: ${event.name}"
            }
            return
        }
        AppLovinHelper.trackAppEvent(event, context)
    }

    /**
     * Only an Updated userId is acted on; every other property state falls into the empty branch.
     */
    override fun update(configuration: MediationAdapterConfiguration) {
        XMediatorLogger.debug(tag) { "${this@XMediatorMaxPostbidMediationNetwork} update configuration: $configuration" }
        when (val userId = configuration.userId) {
            is MediationAdapterProperty.Updated -> {
                // A null or empty id is ignored. A non-empty id is applied only while the stored
                // activity is alive, and otherwise it is skipped without a log line.
                userId.value?.takeIf { it.isNotEmpty() }?.let { id ->
                    activityRef?.get()?.let {
                        AppLovinHelper.setUserId(it, id)
                    }
                }
            }

            else -> {}
        }
    }
}
