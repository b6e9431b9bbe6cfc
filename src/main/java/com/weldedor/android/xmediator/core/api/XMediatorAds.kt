/*
 * Exposes the static-friendly facade of the mediation SDK: initialization, consent and
 * user-property calls, plus accessors for each ad format and helper service. Most calls log a line
 * under the XMediatorAdsInit category and then delegate to XMediatorSdk. Ad-format and helper
 * objects are created through DIComponent on first access and reused afterwards. The
 * UserProperties service is instead fetched as soon as the object itself is initialized.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.EventTracker
import com.drabenex.xmediator.core.api.UserPropertiesService
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.internal.InitSettingsMapper

public object XMediatorAds {

    /**
     * Each getter reads a Lazy, so the first access from any thread creates the instance via
     * DIComponent and later accesses return that same instance; the default lazy mode synchronizes
     * creation.
     */
    @JvmStatic
    public val interstitial: InterstitialAds get() = interstitialAds.value
    @JvmStatic
    public val rewarded: RewardedAds get() = rewardedAds.value
    @JvmStatic
    public val appOpen: AppOpenAds get() = appOpenAds.value
    @JvmStatic
    public val banner: BannerAds get() = bannerAds.value
    @JvmStatic
    public val native: NativeAds get() = nativeAds.value

    /**
     * Same create-on-first-access pattern as the ad-format accessors, backed by cmpProvider and
     * eventTracker below.
     */
    @JvmStatic
    public val CMPProvider: CMPProviderService get() = cmpProvider.value

    @JvmStatic
    public val EventTracker: EventTracker get() = eventTracker.value

    /**
     * Typed view over the user-property getters and setters. Obtain via `XMediatorAds.UserProperties`.
     */
    @JvmField
    public val UserProperties: UserPropertiesService = DIComponent.INSTANCE.provideUserPropertiesService()

    /**
     * Backing Lazy holders for the public getters. Each initializer runs at most once, and no
     * DIComponent provider for a format is called until its getter is read.
     */
    private val interstitialAds = lazy { createInterstitialAds() }
    private val rewardedAds = lazy { createRewardedAds() }
    private val appOpenAds = lazy { createAppOpenAds() }
    private val bannerAds = lazy { createBannerAds() }
    private val nativeAds = lazy { createNativeAds() }
    private val cmpProvider = lazy { createCMPProvider() }
    private val eventTracker = lazy { createEventTracker() }

    /**
     * Inits X-Mediator SDK
     *
     * @param activity current activity
     * @param appKey the app key
     * @param initSettings contains configuration for XMediator init
     * @param callback called when the SDK is initialized and returns a response
     */
    @JvmStatic
    @JvmOverloads
    public fun startWith(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        callback: (InitResult) -> Unit
    ) {
        // The result is routed through onInitResult so the finish is logged before the caller's
        // callback runs. The start message is logged only after initialize returns, so a result
        // delivered synchronously is logged ahead of it.
        XMediatorSdk.initialize(activity, appKey, initSettings, { result ->
            onInitResult(callback, initSettings, result)
        })
        XMediatorLogger.info(Category.xMediatorAdsInit) { startWithMessage(initSettings) }
    }

    private fun onInitResult(
        callback: (InitResult) -> Unit,
        initSettings: InitSettings,
        result: InitResult
    ) {
        // Logs first, then hands the caller the result unchanged.
        XMediatorLogger.info(Category.xMediatorAdsInit) { initFinishedMessage(initSettings) }
        callback.invoke(result)
    }


    /**
     * Check if the SDK is initialized.
     *
     * @return true if the SDK is initialized, otherwise false
     */
    @JvmStatic
    public fun isInitialized(): Boolean = XMediatorSdk.isInitialized().also {
        // Reports the answer to HealthCheck, tagged as the simplified interface, and still returns
        // the same Boolean to the caller.
        HealthCheck.INSTANCE.isInitializedChecked(SdkInterface.Simplified, it)
    }

    /**
     * Get currently stored user properties.
     */
    @Deprecated(
        "Use XMediatorAds.UserProperties.get() instead.",
        ReplaceWith("XMediatorAds.UserProperties.get()"),
    )
    @JvmStatic
    public fun getUserProperties(): UserProperties {
        // Reads through the UserProperties service, while setUserProperties below writes through
        // XMediatorSdk instead.
        XMediatorLogger.info(Category.xMediatorAdsInit) { getUserPropertiesMessage() }
        return UserProperties.get()
    }

    /**
     * Stores the user properties that represent the user.
     *
     * @param userProperties the object containing the user values
     */
    @Deprecated("Use granular operations on XMediatorAds.UserProperties instead.")
    @JvmStatic
    public fun setUserProperties(userProperties: UserProperties) {
        XMediatorLogger.info(Category.xMediatorAdsInit) { setUserPropertiesMessage() }
        XMediatorSdk.setUserProperties(userProperties)
    }

    /**
     * Obtain the current consent information known by X-Mediator SDK
     */
    @JvmStatic
    public fun getConsentInformation(): ConsentInformation = XMediatorSdk.getConsentInformation()

    /**
     * Set the user consent information collected by your CMP
     * @param consentInformation the information collected by the CMP.
     */
    @JvmStatic
    public fun setConsentInformation(consentInformation: ConsentInformation) {
        // Logged, unlike getConsentInformation, which delegates without a log line.
        XMediatorLogger.info(Category.xMediatorAdsInit) { setConsentInformationMessage() }
        XMediatorSdk.setConsentInformation(consentInformation)
    }

    /**
     * This will open the XMediator debugging suite.
     *
     * @param context the context
     */
    @JvmStatic
    public fun openDebuggingSuite(context: Context) {
        XMediatorSdk.openDebuggingSuite(context)
    }

    /**
     * Prints test and verbose as mapped by InitSettingsMapper, while startWithMessage prints the
     * raw settings. It appends " (override)" whenever a developer test-mode override is set,
     * whatever its value.
     */
    private fun initFinishedMessage(initSettings: InitSettings) =
        "Init finished, test:${InitSettingsMapper.map(initSettings).test}, verbose: ${InitSettingsMapper.map(initSettings).verbose} ${if (DeveloperSettingsHelper.getOverrideTestMode() != null) " (override)" else ""}"
    private fun startWithMessage(initSettings: InitSettings) = "Called #startWith, test:${initSettings.test}, verbose: ${initSettings.verbose}"
    private fun getUserPropertiesMessage() = "Called deprecated #getUserProperties"
    private fun setUserPropertiesMessage() = "Called #setUserProperties"
    private fun setConsentInformationMessage() = "Called #setConsentInformation"

    /**
     * Called only from the Lazy initializers above, so each DIComponent provider runs at most once
     * through this object.
     */
    private fun createInterstitialAds(): InterstitialAds = DIComponent.INSTANCE.provideInterstitialAds()

    private fun createRewardedAds(): RewardedAds = DIComponent.INSTANCE.provideRewardedAds()

    private fun createAppOpenAds(): AppOpenAds = DIComponent.INSTANCE.provideAppOpenAds()

    private fun createBannerAds(): BannerAds = DIComponent.INSTANCE.provideBannerAds()

    private fun createNativeAds(): NativeAds = DIComponent.INSTANCE.provideNativeAds()

    private fun createCMPProvider(): CMPProviderService = DIComponent.INSTANCE.provideCMPProviderService()

    private fun createEventTracker(): EventTracker = DIComponent.INSTANCE.provideEventTracker()
}
