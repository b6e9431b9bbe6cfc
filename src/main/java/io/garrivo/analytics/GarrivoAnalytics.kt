/*
 * Fans every analytics call out to Firebase, Singular and the data collector, always in that
 * order, so a caller logs once and reaches all three sinks. Ad lifecycle and virtual-currency
 * helpers build parameter maps and route them through logEvent. Purchases and ad impressions
 * instead go to each bridge's own dedicated method. The three init entry points share one
 * sequence: start Firebase, record install stats, start Singular, optionally start the data
 * collector, then register a remote-config listener. Two atomic flags shared by all entry points
 * make the stats step and the listener registration happen at most once per process.
 */
package io.garrivo.analytics

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import androidx.annotation.RequiresPermission
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.singular.sdk.SingularConfig
import io.garrivo.remoteconfig.GarrivoRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import io.garrivo.analytics.collector.CollectorAnalyticsProvider as DataCollector
import io.garrivo.remoteconfig.ConfigListener
import unnamed.CollectorConfig

object GarrivoAnalytics {
    const val TAG = "GarrivoAnalytics"

    /**
     * Set once remote-config listener registration is under way, and cleared again only if
     * registration throws, so a later init call can retry.
     */
    private val remoteConfigStarted = AtomicBoolean(false)
    /**
     * Set on the first recordInstallStats call and never cleared, so install stats are pushed at
     * most once even when several init methods run.
     */
    private val statsRecorded = AtomicBoolean(false)

    // Events and user properties

    @Keep
    @JvmStatic
    fun setUserProperty(name: String, value: String?) {
        // A null value is forwarded unchanged to all three sinks.
        FirebaseAnalyticsProvider.setUserProperty(name, value)
        // SINGULAR
        SingularAnalyticsProvider.setUserProperty(name, value)
        // DATA COLLECTOR
        DataCollector.setUserProperty(name, value)
    }

    @Keep
    @JvmStatic
    fun setUserId(userId: String?) {
        FirebaseAnalyticsProvider.setUserId(userId)
        // SINGULAR
        SingularAnalyticsProvider.setUserId(userId)
        // DATA COLLECTOR
        DataCollector.setUserId(userId)
    }

    @Keep
    @JvmStatic
    fun logEvent(eventName: String, params: Map<String, Any?>? = null) {
        // params defaults to null and is handed to each sink as is. Every ad and virtual-currency
        // helper below funnels through here, so changing this fan-out changes them all.
        FirebaseAnalyticsProvider.logEvent(eventName, params)
        // SINGULAR
        SingularAnalyticsProvider.logEvent(eventName, params)
        // DATA COLLECTOR
        DataCollector.logEvent(eventName, params)
    }

    // Billing

    @JvmStatic
    fun logPurchase(productDetails: ProductDetails, purchase: Purchase) {
        // FIREBASE
        FirebaseAnalyticsProvider.logPurchase(productDetails, purchase)
        // SINGULAR
        SingularAnalyticsProvider.logPurchase(productDetails, purchase)
        // DATA COLLECTOR
        DataCollector.logPurchase(productDetails, purchase)
    }

    // Ads impressions

    /**
     * Log an Ad impression to Firebase, Singular and the data collector.
     */
    fun logAdImpression(adInfo: AdInfo) {
        // FIREBASE
        FirebaseAnalyticsProvider.logAdInfo(adInfo)
        // SINGULAR
        SingularAnalyticsProvider.logAdInfo(adInfo)
        // DATA COLLECTOR
        DataCollector.logAdInfo(adInfo)
    }

    /*
     * Non-revenue Ad events are logged as regular events.
     */

    fun logAdRequested(adInfo: AdInfo) {
        logEvent("ad_requested", adInfo.toEventMap())
    }

    fun logAdLoaded(adInfo: AdInfo) {
        logEvent("ad_loaded", adInfo.toEventMap())
    }

    fun logAdOpened(adInfo: AdInfo) {
        logEvent("ad_opened", adInfo.toEventMap())
    }

    /**
     * Map plus map keeps the right-hand entry on a key clash, so an "error" key coming from
     * toEventParams would be replaced by errorCode.
     */
    fun logAdShowFailed(adInfo: AdInfo, errorCode: String) {
        logEvent("ad_show_failed", adInfo.toEventMap() + mapOf("error" to errorCode))
    }

    fun logAdUnavailable(adInfo: AdInfo) {
        logEvent("ad_unavailable", adInfo.toEventMap())
    }

    fun logAdClosed(adInfo: AdInfo) {
        logEvent("ad_closed", adInfo.toEventMap())
    }

    fun logAdLoadFailed(adInfo: AdInfo, errorCode: String) {
        logEvent("ad_load_failed", adInfo.toEventMap() + mapOf("error" to errorCode))
    }

    // Virtual currency

    /**
     * Log "earn_virtual_currency" event.
     */
    @Keep
    @JvmStatic
    fun logEarnVirtualCurrency(
        value: Map<String, Double>,
        itemGroup: String,
        itemName: String,
        balance: Map<String, Double>,
    ) {
        // An empty source string marks a grant with neither ads nor IAP, and iap_transaction_id is
        // sent as null.
        sendEarnVirtualCurrency(value, itemGroup, itemName, balance, "")
    }

    /**
     * Log "earn_virtual_currency" event with indication that user has watched an advetisement for virtual currency.
     */
    @Keep
    @JvmStatic
    fun logEarnVirtualCurrencyWithAds(
        value: Map<String, Double>,
        itemGroup: String,
        itemName: String,
        balance: Map<String, Double>,
    ) {
        sendEarnVirtualCurrency(value, itemGroup, itemName, balance, "ads")
    }

    /**
     * Log "earn_virtual_currency" event with indication that user has done an in-app purchase to get virtual currency.
     */
    @Keep
    @JvmStatic
    fun logEarnVirtualCurrencyWithIap(
        value: Map<String, Double>,
        itemGroup: String,
        itemName: String,
        balance: Map<String, Double>,
        iapTransactionId: String,
    ) {
        // Only this variant supplies a transaction id; for example, id "T1" yields source "iap"
        // and iap_transaction_id "T1" in the event map.
        sendEarnVirtualCurrency(value, itemGroup, itemName, balance, "iap", iapTransactionId)
    }

    /**
     * Log "spend_virtual_currency" event.
     */
    @Keep
    @JvmStatic
    fun logSpendVirtualCurrency(
        value: Map<String, Double>,
        itemGroup: String,
        itemName: String,
        balance: Map<String, Double>,
    ) {
        // Unlike earn events, no source or iap_transaction_id keys are sent; value and balance go
        // in as nested maps.
        logEvent(
            "spend_virtual_currency", mapOf(
                "value" to value,
                "item_group" to itemGroup,
                "item_name" to itemName,
                "balance" to balance,
            )
        )
    }

    /**
     * Shared body of the three earn variants. The map always holds all six keys, and
     * iap_transaction_id is null unless the IAP variant passed one.
     */
    private fun sendEarnVirtualCurrency(
        value: Map<String, Double>,
        itemGroup: String,
        itemName: String,
        balance: Map<String, Double>,
        source: String,
        iapTransactionId: String? = null,
    ) {
        logEvent(
            "earn_virtual_currency", mapOf(
                "value" to value,
                "item_group" to itemGroup,
                "item_name" to itemName,
                "balance" to balance,
                "source" to source,
                "iap_transaction_id" to iapTransactionId,
            )
        )
    }

    // INITIALIZATION

    /**
     * Initialize Analytics collection.
     *
     * @param activity the _Activity_ in which the SDK should be initialized.
     */
    @RequiresPermission(
        allOf = [
            permission.INTERNET,
            permission.ACCESS_NETWORK_STATE,
            permission.WAKE_LOCK
        ]
    )
    /**
     * Firebase starts first, and recordInstallStats right after it writes Firebase user
     * properties. Singular receives the Activity's own launch intent.
     */
    fun initWithActivity(
        activity: Activity,
        apiKey: String,
        secret: String,
        collectorConfig: CollectorConfig? = null,
    ) {
        // Firebase
        FirebaseAnalyticsProvider.init(activity)
        recordInstallStats()
        // Singular
        SingularAnalyticsProvider.initialize(activity, apiKey, secret, activity.intent)
        // Data collector
        startOptionalSdk(activity, collectorConfig)
        // Remote Config
        initRemoteConfig()
    }

    /**
     * Initialize Analytics collection.
     * Like [initWithActivity], but Singular is initialized from a [SingularConfig] object instead of a raw API key and secret.
     *
     * @param context the _Context_ in which the SDK should be initialized.
     * @param singularConfig the [SingularConfig] object for initializing Singular SDK.
     */
    @RequiresPermission(
        allOf = [
            permission.INTERNET,
            permission.ACCESS_NETWORK_STATE,
            permission.WAKE_LOCK
        ]
    )
    /**
     * Same sequence as initWithActivity; only the Singular step differs, taking a prebuilt
     * SingularConfig instead of a key and secret.
     */
    fun initWithSingularConfig(
        context: Context,
        singularConfig: SingularConfig,
        collectorConfig: CollectorConfig? = null,
    ) {
        FirebaseAnalyticsProvider.init(context)
        recordInstallStats()
        SingularAnalyticsProvider.initSdk(context, singularConfig)
        startOptionalSdk(context, collectorConfig)
        initRemoteConfig()
    }

    /**
     * Initialize Analytics collection from a background task or a BroadcastReceiver.
     * In a BroadcastReceiver _onReceive(Context context, Intent intent)_, pass the received _intent_.
     *
     * @param context the _Context_ in which the SDK should be initialized.
     * @param intent the Intent received by a BroadcastReceiver.
     */
    @RequiresPermission(
        allOf = [
            permission.INTERNET,
            permission.ACCESS_NETWORK_STATE,
            permission.WAKE_LOCK
        ]
    )
    /**
     * intent may be null when called from a background task with no received Intent, and it is
     * forwarded to Singular unchanged.
     */
    fun initWithIntent(
        context: Context,
        apiKey: String,
        secret: String,
        intent: Intent? = null,
        collectorConfig: CollectorConfig? = null,
    ) {
        FirebaseAnalyticsProvider.init(context)
        recordInstallStats()
        SingularAnalyticsProvider.initialize(context, apiKey, secret, intent)
        startOptionalSdk(context, collectorConfig)
        initRemoteConfig()
    }

    private fun startOptionalSdk(context: Context, collectorConfig: CollectorConfig?) {
        // The data collector is initialized only when a CollectorConfig is passed; with null this
        // step is skipped entirely.
        collectorConfig?.let { DataCollector.initialize(context, it) }
    }

    private fun initRemoteConfig() {
        // compareAndSet lets exactly one caller proceed, even if init methods race on different
        // threads; every later call returns at once.
        if (!remoteConfigStarted.compareAndSet(false, true)) return

        try {
            // The gate gets logEvent as its event sink, so anything it logs fans out to all three
            // sinks.
            val configGate = AbTestAttributionReporter(
                ::logEvent,
                // messages from the gate are ignored
                { _ -> },
            )
            // The id exists only once addConfigListener returns, but the callback must capture it
            // now. The AtomicReference lets the lambda read the id stored afterwards.
            val registrationId = AtomicReference<Int?>()
            registrationId.set(
                GarrivoRemoteConfig.addConfigListener(ConfigListener { configValues ->
                    handleConfigUpdate(configGate, registrationId, configValues)
                }),
            )
        } catch (throwable: Exception) {
            // Resetting the flag lets a later init call attempt registration again.
            remoteConfigStarted.set(false)
        }
    }

    private fun recordInstallStats() {
        // Same once-only guard as initRemoteConfig, but the flag is never reset, even on failure.
        if (!statsRecorded.compareAndSet(false, true)) return

        try {
            // A null result returns early but leaves statsRecorded set, so no later call retries.
            val stats = SessionTracker.current() ?: return
            // Both values are stringified and sent to Firebase only, not to Singular or the data
            // collector.
            FirebaseAnalyticsProvider.setUserProperty("days_since_install", stats.daysSinceInstall.toString())
            FirebaseAnalyticsProvider.setUserProperty("session_count", stats.sessionCount.toString())
        } catch (throwable: Exception) {
            // failures are ignored
        }
    }

    private fun handleConfigUpdate(
        configGate: AbTestAttributionReporter,
        registrationId: AtomicReference<Int?>,
        configValues: Map<String, String>,
    ) {
        try {
            // A true result from accepts unregisters this listener, so later config updates no
            // longer reach the gate.
            val shouldStop = configGate.logAttribution(configValues)
            if (shouldStop) {
                // If the id has not been stored yet, get() yields null and nothing is removed.
                registrationId.get()?.let { GarrivoRemoteConfig.removeConfigListener(it) }
            }
        } catch (throwable: Exception) {
            // failures are ignored
        }
    }
}
