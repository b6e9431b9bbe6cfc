/*
 * Keeps developer settings for the debugging suite and opens ad-network debugging tools. The
 * settings are a fake country code, a test-mode override, a test-mode flag and a set of test load
 * parameters; each is held in memory for fast reads and mirrored to a Preferences DataStore on IO
 * coroutines. The debugging tools are reached by loading adapter utility classes by name and
 * invoking their static functions reflectively; any failure is logged as a warning and never
 * thrown to the caller. Writes reach disk only after setDataStore has supplied a store, because
 * every write is skipped while the store is null. initTestMode and initOverrideTestMode copy
 * persisted values back into memory from a store passed in by the caller.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.debug

import android.app.Activity
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnAdInspectorClosedListener
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object DeveloperSettingsHelper {

    /**
     * Values under this key are always stored uppercase; an empty or null code removes the key
     * instead.
     */
    private val fakeCountryCodeKey = stringPreferencesKey("x3m_fake_country_code")
    /**
     * Encodes a three-state value: 1 means true, 0 means false, and an absent key means no
     * override.
     */
    internal val X3M_OVERRIDE_TEST_MODE_KEY = intPreferencesKey("x3m_override_test_mode")
    private val testModeEnabledKey = booleanPreferencesKey("x3m_test_mode_enabled")

    // Test load params keys
    private val loadTimeKey = stringPreferencesKey("x3m_test_load_time")
    private val expirationTimeKey = stringPreferencesKey("x3m_test_expiration_time")
    private val openTimeKey = stringPreferencesKey("x3m_test_open_time")
    private val showTimeKey = stringPreferencesKey("x3m_test_show_time")
    private val impressionTimeKey = stringPreferencesKey("x3m_test_impression_time")
    private val clickTimeKey = stringPreferencesKey("x3m_test_click_time")
    private val closeTimeKey = stringPreferencesKey("x3m_test_close_time")
    private val rewardTimeKey = stringPreferencesKey("x3m_test_reward_time")
    private val exceptionTimeKey = stringPreferencesKey("x3m_test_exception_time")
    private val loadErrorCodeKey = stringPreferencesKey("x3m_test_load_error_code")
    private val loadErrorNameKey = stringPreferencesKey("x3m_test_load_error_name")
    private val presentErrorCodeKey = stringPreferencesKey("x3m_test_present_error_code")
    private val presentErrorNameKey = stringPreferencesKey("x3m_test_present_error_name")
    /**
     * Develop mode is stored as the string "true" or "false", not as a boolean, so initTestMode
     * can copy it into the string map unchanged.
     */
    private val developModeKey = stringPreferencesKey("x3m_test_develop_mode_v2")
    private val presentErrorAdFormatKey = stringPreferencesKey("x3m_test_present_error_ad_format")

    /**
     * Null means no override. Only initOverrideTestMode assigns this field; setOverrideTestMode
     * writes only to the store, so getOverrideTestMode shows a new value only after the next init.
     */
    private var overrideTestMode: Boolean? = null

    @Volatile
    private var testModeEnabled: Boolean = false

    /**
     * Produces the class name, ": ", the message (a null message prints as "null"), a newline, and
     * one "\tat frame" line per stack element. For example, an IllegalStateException with message
     * "x" and one frame gives "java.lang.IllegalStateException: x\n\tat A.f(A.kt:1)\n". Failures
     * inside a reflectively invoked method arrive wrapped in InvocationTargetException, and it is
     * the wrapper's own message and frames that appear here.
     */
    private val Exception.formatStackTrace: String
        get() {
            val stackTrace = stackTrace
            return StringBuilder(javaClass.name).apply {
                append(": ")
                append(message)
                append("\n")
                stackTrace.forEach { element ->
                    append("\tat $element\n")
                }
            }.toString()
        }
    /**
     * The legacy and NextGen messages cover the direct-SDK fallbacks; the messages below them
     * cover calls made through adapter utility classes.
     */
    private val Exception.legacyAdInspectorErrorMessage: String
        get() = "Couldn't open Google's AdInspector using fallback: $message, " +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.nextGenAdInspectorErrorMessage: String
        get() = "Couldn't open Google's NextGen AdInspector using fallback: $message, " +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.appHarbrDashboardErrorMessage: String
        get() = "Couldn't open AppHarbr's Integration Dashboard through adapter: $message" +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.maxCreativeDebuggerErrorMessage: String
        get() = "Couldn't open Max's Creative Debugger through adapter: $message" +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.fairbidTestSuiteErrorMessage: String
        get() = "Couldn't open Fairbid Test Suite through adapter: $message" +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.googleAdInspectorErrorMessage: String
        get() = "Couldn't open Google's AdInspector through adapter: $message" +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.levelPlayIntegrationHelperErrorMessage: String
        get() = "Couldn't open LevelPlay's Integration Helper through adapter: $message" +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.levelPlayTestSuiteErrorMessage: String
        get() = "Couldn't open LevelPlay's Test Suite through adapter: $message" +
            ", stacktrace: ${formatStackTrace}"
    private val Exception.maxMediationDebuggerErrorMessage: String
        get() = "Couldn't open Max's Mediation Debugger through adapter: $message" +
            ", stacktrace: ${formatStackTrace}"

    /**
     * Set from the store in setDataStore, from setFakeCountryCode after its write, or directly by
     * setCustomCountryCode without persisting.
     */
    private var customCountryCode: String? = null

    /**
     * Keys here are short snake_case names such as "load_time", not the "x3m_test_" preference
     * names. saveTestLoadParams and initTestMode map between the two sets of names.
     */
    private val testLoadParams = ConcurrentHashMap<String, String>()

    /**
     * Null until setDataStore runs. Until then, every dataStore?.edit below does nothing and no
     * setting is persisted.
     */
    private var dataStore: DataStore<Preferences>? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    private val testSettingsWriteDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * The target is a Kotlin top-level function, compiled into the static class AppHarbrUtilsKt,
     * so it is invoked with a null receiver. A missing class or method ends as a logged warning.
     */
    fun openAppHarbrIntegrationDashboard(adSdk: String?) {
        if (adSdk == null) {
            XMediatorLogger.warning(Category.debuggingSuite) { appHarbrNullAdSdkMessage }
            return
        }

        try {
            val utilsClass = Class.forName(
                "com.weldedor.xmediator.tools.appharbr.utils.AppHarbrUtilsKt"
            )
            val method = utilsClass.getMethod("openIntegrationDashboard", String::class.java)
            method.invoke(null, adSdk)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.appHarbrDashboardErrorMessage }
        }
    }

    /**
     * Fallback for the classic Google Mobile Ads SDK. Because the method is looked up by name, a
     * missing signature becomes a NoSuchMethodException that the catch below logs.
     */
    private fun openLegacyAdInspector(context: Context) {
        XMediatorLogger.debug(Category.debuggingSuite) { legacyAdInspectorAttemptMessage }

        try {
            val mobileAdsClass = MobileAds::class.java
            val method = mobileAdsClass.getMethod(
                "openAdInspector",
                Context::class.java,
                OnAdInspectorClosedListener::class.java
            )

            // A dynamic proxy implements the listener interface, and every call on it is routed to
            // legacyAdInspectorClosedHandler. Proxy dispatch always supplies a non-null proxy and
            // method; args is null for methods that take no arguments.
            val closedCallback = Proxy.newProxyInstance(
                OnAdInspectorClosedListener::class.java.classLoader,
                arrayOf(OnAdInspectorClosedListener::class.java)
            ) { proxy, m, args -> legacyAdInspectorClosedHandler(proxy!!, m!!, args) }

            method.invoke(null, context, closedCallback)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.legacyAdInspectorErrorMessage }
        }
    }

    /**
     * Chooses an adapter by Google SDK generation and passes it the shared close callback. If the
     * adapter path fails, it falls back to calling the SDK directly for the same generation.
     */
    fun openGoogleAdInspector(context: Context) {
        // The SDK generation is decided only by whether the NextGen MobileAds class can be loaded.
        // If it cannot, the classic adapter and the classic fallback are used.
        val isNextGenSdk = try {
            Class.forName("com.google.android.libraries.ads.mobile.sdk.MobileAds")
            true
        } catch (@Suppress("SwallowedException") e: ClassNotFoundException) {
            false
        }

        try {
            if (isNextGenSdk) {
                val utilsClass = Class.forName(
                    "com.weldedor.android.xmediator.mediation.google.utils.AdInspectorUtilsKt"
                )
                val method = utilsClass.getMethod(
                    "openAdInspector",
                    Context::class.java,
                    Runnable::class.java
                )
                method.invoke(null, context, adInspectorClosedCallback)
            } else {
                val utilsClass = Class.forName(
                    "com.drabenex.xmediator.mediation.google_ads.utils.AdInspectorUtilsKt"
                )
                val method = utilsClass.getMethod(
                    "openAdInspector",
                    Context::class.java,
                    Runnable::class.java
                )
                method.invoke(null, context, adInspectorClosedCallback)
            }
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.googleAdInspectorErrorMessage }

            // The NextGen fallback takes no Context, because its openAdInspector accepts only a
            // listener.
            if (isNextGenSdk)
                openNextGenAdInspector()
            else
                openLegacyAdInspector(context)
        }
    }

    /**
     * Both the SDK class and the listener interface are loaded by name, so this compiles without
     * the NextGen SDK. The proxy is built with the listener interface's own class loader.
     */
    private fun openNextGenAdInspector() {
        XMediatorLogger.debug(Category.debuggingSuite) { nextGenAdInspectorAttemptMessage }

        try {
            val mobileAdsClass = Class.forName(
                "com.google.android.libraries.ads.mobile.sdk.MobileAds"
            )
            val listenerInterface = Class.forName(
                "com.google.android.libraries.ads.mobile.sdk.common.OnAdInspectorClosedListener"
            )
            val openInspectorMethod = mobileAdsClass.getMethod(
                "openAdInspector",
                listenerInterface
            )

            val nextGenProxy = Proxy.newProxyInstance(
                listenerInterface.classLoader,
                arrayOf(listenerInterface)
            ) { proxy, method, args -> nextGenAdInspectorClosedHandler(proxy!!, method!!, args) }

            openInspectorMethod.invoke(null, nextGenProxy)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.nextGenAdInspectorErrorMessage }
        }
    }

    /**
     * The FairBid utility requires an Activity, not just a Context.
     */
    fun openFairbidTestSuite(activity: Activity) {
        try {
            val utilsClass = Class.forName(
                "com.drabenex.xmediator.mediation.fairbid.utils.TestSuiteUtilsKt"
            )
            val method = utilsClass.getMethod("openTestSuite", Activity::class.java)
            method.invoke(null, activity)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.fairbidTestSuiteErrorMessage }
        }
    }

    /**
     * Uses the same MAX utility class as openCreativeDebugger but invokes a different function on
     * it.
     */
    fun openMaxMediationDebugger(context: Context) {
        try {
            val utilsClass = Class.forName(
                "com.drabenex.xmediator.mediation.applovin.max.MaxDebuggerUtilsKt"
            )
            val method = utilsClass.getMethod("openMediationDebugger", Context::class.java)
            method.invoke(null, context)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.maxMediationDebuggerErrorMessage }
        }
    }

    fun openCreativeDebugger(context: Context) {
        try {
            val utilsClass = Class.forName(
                "com.drabenex.xmediator.mediation.applovin.max.MaxDebuggerUtilsKt"
            )
            val method = utilsClass.getMethod("openCreativeDebugger", Context::class.java)
            method.invoke(null, context)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.maxCreativeDebuggerErrorMessage }
        }
    }

    /**
     * Uses the same LevelPlay class as openLevelPlayTestSuite; the integration helper is its
     * validateIntegration function.
     */
    fun openLevelPlayIntegrationHelper(context: Context) {
        try {
            val utilsClass = Class.forName(
                "com.drabenex.xmediator.mediation.levelplay.LevelPlayExtensionsKt"
            )
            val method = utilsClass.getMethod("validateIntegration", Context::class.java)
            method.invoke(null, context)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.levelPlayIntegrationHelperErrorMessage }
        }
    }

    fun openLevelPlayTestSuite(context: Context) {
        try {
            val utilsClass = Class.forName(
                "com.drabenex.xmediator.mediation.levelplay.LevelPlayExtensionsKt"
            )
            val method = utilsClass.getMethod("openIntegrationTestSuite", Context::class.java)
            method.invoke(null, context)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { e.levelPlayTestSuiteErrorMessage }
        }
    }

    /**
     * Invocation handler for the NextGen proxy. Only onAdInspectorClosed triggers the close log;
     * every other call returns null.
     */
    internal fun nextGenAdInspectorClosedHandler(
        @Suppress("UNUSED_PARAMETER") proxy: Any,
        method: Method,
        args: Array<Any?>?
    ): Any? {
        if (method.name == "onAdInspectorClosed") {
            adInspectorClosedCallback.run()
        }
        return null
    }

    /**
     * Each access creates a new Runnable whose only action is logging the close.
     */
    internal val adInspectorClosedCallback: Runnable
        get() = Runnable { logAdInspectorClosed() }

    internal fun logAdInspectorClosed() {
        XMediatorLogger.debug(Category.debuggingSuite) {
            adInspectorClosedMessage
        }
    }

    /**
     * Does the same as nextGenAdInspectorClosedHandler, but serves the classic SDK's listener
     * proxy.
     */
    internal fun legacyAdInspectorClosedHandler(
        @Suppress("UNUSED_PARAMETER") proxy: Any,
        method: Method,
        args: Array<Any?>?
    ): Any? {
        if (method.name == "onAdInspectorClosed") {
            adInspectorClosedCallback.run()
        }
        return null
    }

    internal val adInspectorClosedMessage: String
        get() = "Google's AdInspector closed."

    /**
     * The map size is read when the lazy log lambda runs, not when the message is declared.
     */
    internal val testModeParamsInitializedMessage: String
        get() = "Test mode params initialized: ${testLoadParams.size} params"

    internal val testModeInitializedMessage: String
        get() = "Test mode initialized: $testModeEnabled"

    internal val testLoadParamsPersistedMessage: String
        get() = "Test load params persisted to DataStore"

    internal val clearingTestLoadParamsMessage: String
        get() = "Clearing test load params"

    internal val testLoadParamsClearedMessage: String
        get() = "Test load params cleared from DataStore"

    /**
     * Replaces the whole parameter set, first in memory right away and then on disk
     * asynchronously. Null arguments are left out; developMode is always written. For example,
     * loadTime=1500, loadErrorCode=3, developMode=false and everything else null gives
     * {load_time="1500", load_error_code="3", develop_mode="false"}, and the store ends up with
     * the same three keys.
     */
    fun saveTestLoadParams(
        loadTime: Long?,
        expirationTime: Long?,
        openTime: Long?,
        showTime: Long?,
        impressionTime: Long?,
        clickTime: Long?,
        closeTime: Long?,
        rewardTime: Long?,
        exceptionTime: Long?,
        loadErrorCode: Int?,
        loadErrorName: String?,
        presentErrorCode: Int?,
        presentErrorName: String?,
        developMode: Boolean,
        presentErrorAdFormat: String?
    ) {
        XMediatorLogger.debug(Category.debuggingSuite) { savingTestLoadParamsMessage }

        // Clearing first keeps parameters left out of this call from lingering from an earlier
        // save.
        testLoadParams.clear()

        loadTime?.let { testLoadParams["load_time"] = it.toString() }
        expirationTime?.let { testLoadParams["expiration_time"] = it.toString() }
        openTime?.let { testLoadParams["open_time"] = it.toString() }
        showTime?.let { testLoadParams["show_time"] = it.toString() }
        impressionTime?.let { testLoadParams["impression_time"] = it.toString() }
        clickTime?.let { testLoadParams["click_time"] = it.toString() }
        closeTime?.let { testLoadParams["close_time"] = it.toString() }
        rewardTime?.let { testLoadParams["reward_time"] = it.toString() }
        exceptionTime?.let { testLoadParams["exception_time"] = it.toString() }
        loadErrorCode?.let { testLoadParams["load_error_code"] = it.toString() }
        loadErrorName?.let { testLoadParams["load_error_name"] = it }
        presentErrorCode?.let { testLoadParams["present_error_code"] = it.toString() }
        presentErrorName?.let { testLoadParams["present_error_name"] = it }
        testLoadParams["develop_mode"] = developMode.toString()
        presentErrorAdFormat?.let { testLoadParams["present_error_ad_format"] = it }

        // Fire-and-forget: each call launches in a new scope, the caller never waits, and nothing
        // here catches a failed write.
        CoroutineScope(testSettingsWriteDispatcher).launch {
            // Every key is removed before the new values are written, inside one edit transaction.
            // A stored key therefore always matches this call, and no value survives from an
            // earlier save.
            dataStore?.edit { prefs ->
                prefs.remove(loadTimeKey)
                prefs.remove(expirationTimeKey)
                prefs.remove(openTimeKey)
                prefs.remove(showTimeKey)
                prefs.remove(impressionTimeKey)
                prefs.remove(clickTimeKey)
                prefs.remove(closeTimeKey)
                prefs.remove(rewardTimeKey)
                prefs.remove(exceptionTimeKey)
                prefs.remove(loadErrorCodeKey)
                prefs.remove(loadErrorNameKey)
                prefs.remove(presentErrorCodeKey)
                prefs.remove(presentErrorNameKey)
                prefs.remove(developModeKey)
                prefs.remove(presentErrorAdFormatKey)

                loadTime?.let { prefs[loadTimeKey] = it.toString() }
                expirationTime?.let { prefs[expirationTimeKey] = it.toString() }
                openTime?.let { prefs[openTimeKey] = it.toString() }
                showTime?.let { prefs[showTimeKey] = it.toString() }
                impressionTime?.let { prefs[impressionTimeKey] = it.toString() }
                clickTime?.let { prefs[clickTimeKey] = it.toString() }
                closeTime?.let { prefs[closeTimeKey] = it.toString() }
                rewardTime?.let { prefs[rewardTimeKey] = it.toString() }
                exceptionTime?.let { prefs[exceptionTimeKey] = it.toString() }
                loadErrorCode?.let { prefs[loadErrorCodeKey] = it.toString() }
                loadErrorName?.let { prefs[loadErrorNameKey] = it }
                presentErrorCode?.let { prefs[presentErrorCodeKey] = it.toString() }
                presentErrorName?.let { prefs[presentErrorNameKey] = it }
                prefs[developModeKey] = developMode.toString()
                presentErrorAdFormat?.let { prefs[presentErrorAdFormatKey] = it }

                // Logged inside the transform, so it runs before DataStore commits the write.
                XMediatorLogger.debug(Category.debuggingSuite) { testLoadParamsPersistedMessage }
            }
        }
    }

    /**
     * In-memory parameters vanish at once; the stored keys are removed later on an IO coroutine,
     * and only if a store is set.
     */
    fun clearTestLoadParams() {
        XMediatorLogger.debug(Category.debuggingSuite) { clearingTestLoadParamsMessage }

        testLoadParams.clear()

        CoroutineScope(testSettingsWriteDispatcher).launch {
            dataStore?.edit { prefs ->
                prefs.remove(loadTimeKey)
                prefs.remove(expirationTimeKey)
                prefs.remove(openTimeKey)
                prefs.remove(showTimeKey)
                prefs.remove(impressionTimeKey)
                prefs.remove(clickTimeKey)
                prefs.remove(closeTimeKey)
                prefs.remove(rewardTimeKey)
                prefs.remove(exceptionTimeKey)
                prefs.remove(loadErrorCodeKey)
                prefs.remove(loadErrorNameKey)
                prefs.remove(presentErrorCodeKey)
                prefs.remove(presentErrorNameKey)
                prefs.remove(developModeKey)
                prefs.remove(presentErrorAdFormatKey)

                XMediatorLogger.debug(Category.debuggingSuite) { testLoadParamsClearedMessage }
            }
        }
    }

    internal val nextGenAdInspectorAttemptMessage: String
        get() = "Attempting to open Google's NextGen AdInspector using fallback"

    internal val legacyAdInspectorAttemptMessage: String
        get() = "Attempting to open Google's AdInspector using fallback"

    internal val appHarbrNullAdSdkMessage: String
        get() = "Couldn't open AppHarbr's Integration Dashboard through adapter: adSdk is null"

    internal val savingTestLoadParamsMessage: String
        get() = "Saving test load params"

    /**
     * Returns a copy, so callers cannot change the shared map and later saves do not alter a map
     * already returned.
     */
    fun getTestLoadParams(): Map<String, String> = testLoadParams.toMap()

    /**
     * Loads only the fake country code, and asynchronously: getCustomCountryCode can return null
     * until that read finishes. Test mode and the override are loaded through initTestMode and
     * initOverrideTestMode.
     */
    fun setDataStore(dataStore: DataStore<Preferences>) {
        DeveloperSettingsHelper.dataStore = dataStore
        CoroutineScope(Dispatchers.IO).launch {
            initFakeCountryCode()
        }
    }

    /**
     * first() takes a single snapshot of the stored preferences and does not keep watching for
     * later changes.
     */
    private suspend fun initFakeCountryCode() {
        customCountryCode = dataStore?.data?.first()?.get(fakeCountryCodeKey)
    }

    /**
     * Null or empty input removes the stored key; anything else is stored uppercase, so "us"
     * becomes "US". The in-memory value is set after the edit, or right away inside the coroutine
     * when there is no store. Empty input leaves "" in memory while the key is removed.
     */
    fun setFakeCountryCode(countryCode: String?) {
        CoroutineScope(testSettingsWriteDispatcher).launch {
            dataStore?.edit { prefs ->
                XMediatorLogger.debug(Category.debuggingSuite) { "Fake country code set: $countryCode" }
                if (!countryCode.isNullOrEmpty()) {
                    prefs[fakeCountryCodeKey] = countryCode.uppercase()
                } else {
                    prefs.remove(fakeCountryCodeKey)
                }
            }
            customCountryCode = countryCode?.uppercase()
        }
    }

    fun getCustomCountryCode(): String? = customCountryCode

    /**
     * Changes memory only. The value is lost on restart, and a later setDataStore read replaces
     * it.
     */
    fun setCustomCountryCode(countryCode: String?) {
        customCountryCode = countryCode
    }

    fun getOverrideTestMode(): Boolean? {
        return overrideTestMode
    }

    /**
     * Only persists the value; the in-memory overrideTestMode is unchanged until
     * initOverrideTestMode runs again.
     */
    internal fun setOverrideTestMode(value: Boolean?) {
        CoroutineScope(testSettingsWriteDispatcher).launch {
            dataStore?.edit { prefs ->
                XMediatorLogger.debug(Category.debuggingSuite) { "Override test device set: $value" }
                when (value) {
                    true -> prefs[X3M_OVERRIDE_TEST_MODE_KEY] = 1
                    false -> prefs[X3M_OVERRIDE_TEST_MODE_KEY] = 0
                    null -> prefs.remove(X3M_OVERRIDE_TEST_MODE_KEY)
                }
            }
        }
    }

    /**
     * Any stored value other than 1 or 0, including a missing key, becomes null.
     */
    internal suspend fun initOverrideTestMode(dataStore: DataStore<Preferences>) {
        val prefs = dataStore.data.first()
        val overrideTestModeValue = prefs[X3M_OVERRIDE_TEST_MODE_KEY]
        overrideTestMode = when (overrideTestModeValue) {
            1 -> true
            0 -> false
            else -> null
        }
    }

    fun getTestModeEnabled(): Boolean {
        return testModeEnabled
    }

    /**
     * The in-memory flag changes synchronously, so getTestModeEnabled sees it at once; the disk
     * write follows on an IO coroutine.
     */
    fun setTestModeEnabled(value: Boolean) {
        testModeEnabled = value
        CoroutineScope(testSettingsWriteDispatcher).launch {
            dataStore?.edit { prefs ->
                XMediatorLogger.debug(Category.debuggingSuite) { "Test mode enabled saved to DataStore: $value" }
                prefs[testModeEnabledKey] = value
            }
        }
    }

    /**
     * Reads one snapshot of the store, and a missing flag counts as false. It then rebuilds the
     * parameter map, translating each "x3m_test_" key back to the short name saveTestLoadParams
     * uses, so getTestLoadParams after a restart returns what was last saved. Keys absent from the
     * store are left out.
     */
    internal suspend fun initTestMode(dataStore: DataStore<Preferences>) {
        val prefs = dataStore.data.first()
        testModeEnabled = prefs[testModeEnabledKey] ?: false
        XMediatorLogger.debug(Category.debuggingSuite) { testModeInitializedMessage }

        testLoadParams.clear()
        prefs[loadTimeKey]?.let { testLoadParams["load_time"] = it }
        prefs[expirationTimeKey]?.let { testLoadParams["expiration_time"] = it }
        prefs[openTimeKey]?.let { testLoadParams["open_time"] = it }
        prefs[showTimeKey]?.let { testLoadParams["show_time"] = it }
        prefs[impressionTimeKey]?.let { testLoadParams["impression_time"] = it }
        prefs[clickTimeKey]?.let { testLoadParams["click_time"] = it }
        prefs[closeTimeKey]?.let { testLoadParams["close_time"] = it }
        prefs[rewardTimeKey]?.let { testLoadParams["reward_time"] = it }
        prefs[exceptionTimeKey]?.let { testLoadParams["exception_time"] = it }
        prefs[loadErrorCodeKey]?.let { testLoadParams["load_error_code"] = it }
        prefs[loadErrorNameKey]?.let { testLoadParams["load_error_name"] = it }
        prefs[presentErrorCodeKey]?.let { testLoadParams["present_error_code"] = it }
        prefs[presentErrorNameKey]?.let { testLoadParams["present_error_name"] = it }
        prefs[developModeKey]?.let { testLoadParams["develop_mode"] = it }
        prefs[presentErrorAdFormatKey]?.let { testLoadParams["present_error_ad_format"] = it }

        XMediatorLogger.debug(Category.debuggingSuite) { testModeParamsInitializedMessage }
    }

}
