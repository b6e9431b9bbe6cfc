/*
 * Runs the SDK's one-time startup: it records the app key and client settings in AppConfigs, turns
 * away duplicate or conflicting calls, builds shared collaborators, and then starts an
 * InitializationProcess on a coroutine. initialize is the entry point and takes one of three
 * paths. It replays a cached result, retries through retryInitialization, or does first-time setup
 * and then runs storeAdvertisingId, applyTestMode and initializeCore in that order. InitState
 * holds the state these paths share: its atomic flags decide which path a call takes. The
 * callbacks wrapped in initializeCore fill in its results, so later calls and getState can read
 * them.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceInitializer
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.domain.context.DefaultActivityProvider
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks
import com.weldedor.android.xmediator.core.domain.context.TopActivityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class XMediatorInitializer : MediatorInitializer {

    /**
     * Lives as long as this initializer and is never recreated, so its started flag stays set
     * across failed attempts.
     */
    val initState = InitState()

    /**
     * @param activity Current activity where the SDK is being initialized. XMediator will retrieve the application from the activity.
     * @param appKey The API key for the application.
     * @param settings See [InitSettings]
     * @param onCompleted Callback for the initialization process. See [InitResult]
     * @param onMediationCompleted Callback for the mediation result. See [MediationResult]
     */
    override fun initialize(
        activity: Activity,
        appKey: String,
        settings: InitSettings,
        onCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        XMediatorLogger.debug(TAG) { preInitMessage() }

        // Both guards answer ReInit without changing any state. The compareAndSet lets only one of
        // two concurrent callers through, and only onNoAction clears the flag again, so a finished
        // attempt reopens this gate.
        if (AppConfigs.isInitialized()) {
            onCompleted(InitResult.Error.ReInit)
            return
        }

        if (!AppConfigs.hasBeenInitialized.compareAndSet(false, true)) {
            onCompleted(InitResult.Error.ReInit)
            return
        }

        AppConfigs.context = activity.application

        AppConfigs.appKey = appKey

        AppConfigs.clientVersion = settings.clientVersion

        // The preload runs on its own coroutine and is not awaited, so the rest of initialize
        // carries on at once.
        CoroutineScope(AppConfigs.coroutineProvider.context).launch {
            AppConfigs.preload()
        }
        TopActivitiesLifecycleCallbacks.registerWith(activity)

        AppConfigs.topActivityProvider =
            ToggleableActivityProvider(
                DefaultActivityProvider(activity),
                TopActivityProvider(),
            )

        // Every completion that passes through this wrapper clears hasBeenInitialized after
        // notifying the caller. The guard above then lets the next call through, whether the
        // result was a success or an error.
        val onNoAction: (InitResult) -> Unit = {
            onCompleted.invoke(it)
            AppConfigs.hasBeenInitialized.set(false)
        }
        val initStateAppKey = initState.appKey
        // A call with a different key than the one of a previous attempt is rejected
        if (initStateAppKey != null && appKey != initStateAppKey) {
            XMediatorLogger.warning(TAG) { initKeyMessage(appKey) }
            onNoAction.invoke(InitResult.Error.ReInit)
            return
        }
        initState.appKey = appKey
        // Only initialize once
        val hadStartedPreviously = initState.inProgress.getAndSet(true)
        if (hadStartedPreviously) {
            // A duplicate call after a success gets the cached success through onNoAction. If a
            // mediation result has arrived, it then gets that too, on a separate coroutine.
            val onSuccess: (InitResult.Success) -> Unit = { success ->
                XMediatorLogger.debug(TAG) { sameKeyMessage() }
                onNoAction.invoke(success)
                CoroutineScope(Dispatchers.Main).launch {
                    initState.mediationResult?.let { onMediationCompleted.invoke(it) }
                }
            }
            val currentState = initState.success
            if (currentState != null) {
                onSuccess(currentState)
            } else {
                // While the first attempt is still running there is no cached success, so this
                // call only logs and its onCompleted is never invoked.
                logReinitWarning()
            }
            return
        }

        // started is never reset, so any call after a failed attempt takes the retry path. That
        // path skips the one-time setup below.
        if (initState.started.getAndSet(true)) {
            // Initialization was started before, so it is run again as a retry
            retryInitialization(
                activity = activity,
                settings = settings,
                appKey = appKey,
                onCompleted = onNoAction,
                onMediationCompleted = onMediationCompleted,
            )
            return
        }

        val context = activity.application
        if (XMediatorToggles.adapterVersionsEnabled) {
            AppConfigs.adapterVersionsCollector.loadAdapterVersions(context.applicationContext)
        }

        val userProperties = settings.userProperties
        // A null userProperties leaves the store unchanged rather than clearing it.
        if (userProperties != null) {
            AppConfigs.userPropertiesStore.setUserProperties(userProperties)
        }
        // The three steps run in sequence on one coroutine, so the advertising id is stored and
        // the test mode applied before initializeCore builds its request.
        CoroutineScope(Dispatchers.IO).launch {
            storeAdvertisingId(activity)
            applyTestMode(activity)
            initializeCore(
                activity,
                settings,
                onNoAction,
                onMediationCompleted,
            )
        }
    }

    /**
     * Reached only after an earlier attempt has started; initializeCore runs again with the
     * caller's wrapped callback.
     */
    fun retryInitialization(
        activity: Activity,
        settings: InitSettings,
        appKey: String,
        onCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        XMediatorLogger.info(TAG) { retryMessage(appKey, settings) }
        initState.initFailed = null

        CoroutineScope(Dispatchers.IO).launch {
            initializeCore(
                activity,
                settings,
                onCompleted,
                onMediationCompleted,
            )
        }
    }

    /**
     * Example: before any call the state is NOT_ATTEMPTED, and after a success it is INITIALIZED.
     * After an error result, initFailed is non-null, so the state is FAILED; while an attempt runs
     * it is INITIALIZING. success is checked first, so a cached success outranks an earlier
     * failure.
     */
    override fun getState(): InitializationState {
        val state = initState
        return when {
            !state.started.get() -> InitializationState.NOT_ATTEMPTED
            state.success != null -> InitializationState.INITIALIZED
            state.initFailed != null -> InitializationState.FAILED
            else -> InitializationState.INITIALIZING
        }
    }

    /**
     * Runs for first attempts and retries alike; onCompleted here is already the onNoAction
     * wrapper from initialize.
     */
    fun initializeCore(
        activity: Activity,
        settings: InitSettings,
        onCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        // A disabled app ends the attempt at once. Recording the error through setResult clears
        // inProgress and appKey, so a later call can try again.
        if (XMediatorToggles.isAppDisabled) {
            XMediatorLogger.debug(TAG) { appDisabledMessage() }
            val result = InitResult.Error.AppDisabled
            initState.setResult(result)
            onCompleted(result)
            return
        }

        val test = InitSettingsMapper.map(settings).test
        val verbose = InitSettingsMapper.map(settings).verbose
        val context = activity.application

        // Note that this is not stored in AppConfigs
        val activityRef = WeakReference(activity)

        val process = InitializationProcess(
            AppConfigs.coroutineProvider,
            InitRequestBuilder(
                test,
                verbose,
                AppConfigs.deviceInfoLogProvider,
                AppConfigs.appDetails,
                AppConfigs.clientVersion,
                AppConfigs.userPropertiesStore,
            ),
            AppConfigs.initApi,
            context,
            activityRef,
            AppConfigs.sessionTracker,
            AppConfigs.userPropertiesStore,
            AppConfigs.mediationNetworkProvider,
            AppLifecycleLogger(),
            AppConfigs.debuggingSuiteRepository.value,
            AppConfigs.appDetails,
            AppConfigs.gestureDetector,
            getXMediatorDataStore(context),
            AppConfigs.consentRepository.value,
            AppConfigs.healthCheckCollector,
            AppConfigs.testDeviceStore,
            AppConfigs.healthCheckGateResolver,
            AdQualityServiceInitializer(),
        )
        // Both callbacks record the result in initState before forwarding it. That is what lets a
        // duplicate call replay the success and the mediation result, and lets getState report
        // progress.
        val onCompletedCallback: (InitResult) -> Unit = { result ->
            initState.setResult(result)
            onCompleted(result)
        }
        val onMediationCompletedCallback: (MediationResult) -> Unit = { result ->
            initState.mediationResult = result
            onMediationCompleted(result)
        }

        // start runs in the process's own scope, so initializeCore returns before initialization
        // finishes.
        process.scope.launch {
            process.start(
                settings,
                onCompletedCallback,
                onMediationCompletedCallback,
            )
        }
    }

    // Stores the advertising id for the SDK's requests and logs
    suspend fun storeAdvertisingId(activity: Activity) {
        val contextApplication = activity.applicationContext as Application
        val advertisingIdReader = AdvertisingIdFetcher(contextApplication, AdvertisingIdProvider(AdvertisingIdLoggerKt::logAdvertisingIdRetrieval))
        // The read runs inside withContext on the context from Dispatchers.IO, and this function suspends
        // until the read returns.
        val advertisingId = withContext(Dispatchers.IO) {
            advertisingIdReader.fetch()
        }
        AppConfigs.advertisingId = advertisingId
    }

    // Overrides the test mode when DebuggingSuiteDeveloperSettings is enabled, then applies it
    suspend fun applyTestMode(activity: Activity) {
        // The override step runs only when the developer settings toggle is on. initTestMode runs
        // in both cases, after any override.
        if (XMediatorToggles.debuggingSuiteDeveloperSettings) {
            DeveloperSettingsHelper.initOverrideTestMode(getXMediatorDataStore(activity))
        }
        DeveloperSettingsHelper.initTestMode(getXMediatorDataStore(activity))
    }

    /**
     * Only inProgress and started are atomic. The other fields are plain vars written from
     * coroutines and read by later calls.
     */
    class InitState {
        var success: InitResult.Success? = null
        var initFailed: Boolean? = null
        var mediationResult: MediationResult? = null
        var appKey: String? = null
        val inProgress: AtomicBoolean = AtomicBoolean(false)
        val started: AtomicBoolean = AtomicBoolean(false)

        /**
         * A success only stores the result and leaves inProgress set, so later calls take the
         * replay path. The listed errors instead reopen initialization.
         */
        fun setResult(result: InitResult) {
            when (result) {
                is InitResult.Success -> this.success = result
                InitResult.Error.AppDisabled,
                InitResult.Error.ReInit,
                InitResult.Error.RequestFailed,
                -> {
                    initFailed = false
                    /**
                     * When these fail, we want to allow re-initialization of the SDK
                     */
                    inProgress.set(false)
                    // Clearing the key lets the next attempt use any key, not only the one that
                    // failed.
                    appKey = null
                }
            }
        }
    }

    companion object {
        private val TAG = Category.initialization

        fun preInitMessage() = "Called PreInitSettingsInitializer #initialize"

        fun appDisabledMessage() = "App disabled, skipping initialization"

        fun initKeyMessage(appKey: String): String =
            "Mediation reinitialization failure, with key $appKey"

        fun sameKeyMessage(): String = "Mediation Init was called again, with same key"

        fun inProgressMessage(): String =
            "Initialization was called again while a previous one was still in progress"

        fun logReinitWarning() {
            XMediatorLogger.warning(TAG) { inProgressMessage() }
        }

        fun retryMessage(appKey: String, settings: InitSettings): String =
            "Retrying Init XMediator 1.174.1 | AppKey: $appKey | AppVersion: ${AppConfigs.applicationVersion} | Client version: ${settings.clientVersion}"
    }
}
