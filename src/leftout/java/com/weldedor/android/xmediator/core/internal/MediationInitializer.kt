/*
 * Starts the mediation SDK and tracks how that start went. initialize rejects repeat or concurrent
 * calls using the container's initialized flag and the InitStateHolder, fills shared fields of
 * DependencyContainer, and then hands off to runInitFlow on an IO coroutine. startInit builds an
 * InitProcess from container dependencies and runs it in the process's own scope. Each init and
 * mediation result is recorded in the holder before it reaches the caller's callbacks. retryInit
 * reruns startInit after an earlier failure, and getStatus reads the holder to report progress.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.domain.context.DefaultActivityProvider
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks
import com.weldedor.android.xmediator.core.domain.context.TopActivityProvider

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry point and orchestrator for the mediation SDK initialization.
 */
public class MediationInitializer : SdkInitializer {
    /**
     * There is one holder per initializer. initialize and the results coming back from the init
     * process write to it, and getStatus reads it.
     */
    val initState = InitStateHolder()

    /**
     * The order of the branches decides the status. With attempted true and both success fields
     * null, the status is INITIALIZING. After an error, successFlag is false and successResult is
     * null, so the status is FAILED. A stored success gives INITIALIZED whatever the flag holds.
     */
    public override fun getStatus(): InitializationStatus =
        when {
            !initState.attempted.get() -> InitializationStatus.NOT_ATTEMPTED
            initState.successResult == null && initState.successFlag == null -> InitializationStatus.INITIALIZING
            initState.successResult != null -> InitializationStatus.INITIALIZED
            else -> InitializationStatus.FAILED
        }

    public override fun initialize(
        activity: Activity,
        appKey: String,
        pipelineConfig: InitSettings,
        onInitCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        XMediatorLogger.debug(PreInitSettingsInitializer.LOG_TAG) { preInitLogMessage }

        // Both early exits report ReInit without touching the holder. compareAndSet flips
        // initialized from false to true in one atomic step, so only one of several concurrent
        // callers gets past the second check.
        if (DependencyContainer.isLifecycleInitialized()) {
            onInitCompleted(
                InitResult.Error.ReInit,
            )
            return
        }

        if (!DependencyContainer.initialized.compareAndSet(false, true)) {
            onInitCompleted(
                InitResult.Error.ReInit,
            )
            return
        }

        // These container fields are set before anything below reads them, for example
        // requireApplication() when the event sink is built.
        DependencyContainer.application = activity.application
        DependencyContainer.appKey = appKey

        DependencyContainer.userAgent = pipelineConfig.clientVersion

        SharedState.register(DefaultStateObserver)

        // Network monitoring runs in its own coroutine on the container's dispatcher context, so
        // initialize does not wait for it.
        CoroutineScope(DependencyContainer.dispatcherProvider.coroutineContext).launch {
            startNetworkMonitoring()
        }

        TopActivitiesLifecycleCallbacks.registerWith(activity)

        // The provider combines one wrapper around the launching activity with a
        // TopActivityProvider. The lifecycle callbacks are registered on the line just before
        // this.
        DependencyContainer.activityProvider =
            ToggleableActivityProvider(
                DefaultActivityProvider(activity),
                TopActivityProvider(),
            )

        // Every result delivered through this wrapper also clears DependencyContainer.initialized,
        // which lets a later initialize call pass the compareAndSet guard again.
        val finishWithResult: (InitResult) -> Unit = { result ->
            completeInit(onInitCompleted, result)
        }

        // If key "A" is recorded and a call arrives with "B", that call gets ReInit. A first call,
        // or one with the same key, records its key and continues. Errors clear the recorded key,
        // so after a failure a different key is accepted.
        val registeredKey = initState.registeredKey
        if (registeredKey != null && appKey != registeredKey) {
            XMediatorLogger.warning(PreInitSettingsInitializer.LOG_TAG) {
                reinitFailureMessage(
                    appKey,
                )
            }
            finishWithResult(InitResult.Error.ReInit)
            return
        }

        initState.registeredKey = appKey

        // getAndSet returns the previous value and sets the flag to true. If an earlier run was
        // already marked in progress, a stored success is replayed to the caller. If there is no
        // stored success, only a warning is logged and the caller's callback is not invoked.
        if (initState.inProgress.getAndSet(true)) {
            val successResult = initState.successResult
            if (successResult != null) {
                onInitSuccess(finishWithResult, onMediationCompleted, successResult)
            } else {
                XMediatorLogger.warning(PreInitSettingsInitializer.LOG_TAG) { logReinitWarning }
            }
            return
        }

        // This line is reached only when inProgress was false, which means an error reset it. A
        // previous attempt makes this call a retry. Clearing the failure flag makes getStatus
        // report INITIALIZING again, and the first-time setup below is skipped.
        if (initState.attempted.getAndSet(true)) {
            initState.successFlag = null
            retryInit(activity, pipelineConfig, appKey, finishWithResult, onMediationCompleted)
            return
        }

        // Setup from here to the launch below runs only on the first attempt. The histogram
        // repository and extra params are created only when their toggles are on.
        val applicationContext = activity.application
        if (XMediatorToggles.devicePropertiesEnabled) {
            val adLoader = DependencyContainer.adLoader
            adLoader.histogramRepository =
                HistogramRepository(
                    XMediatorDatabase.getInstance(applicationContext),
                    adLoader.clock,
                    CoroutineContextHolder().coroutineContext,
                    bucketStartProvider,
                )
        }
        if (XMediatorToggles.adapterVersionsEnabled) {
            DependencyContainer.extraParams.load(applicationContext.applicationContext)
        }

        // User properties are forwarded to the mediation bridge only when the settings carry them.
        pipelineConfig.userProperties?.let { properties ->
            DependencyContainer.mediationBridge.setUserProperties(properties)
        }

        // The default event sink is built once, here. retryInit later calls refresh on this same
        // instance.
        DependencyContainer.defaultEventSink =
            InitEventSink(
                UserPropertiesLoader(
                    pipelineConfig.test,
                    pipelineConfig.verbose,
                    DependencyContainer.sessionInfo,
                    DependencyContainer.releaseTrains,
                    DependencyContainer.mediationBridge,
                ),
                DependencyContainer.testModeService,
                DependencyContainer.testingTools,
                DependencyContainer.experimentSet,
                DependencyContainer.requireApplication(),
            )

        // The rest of the flow runs on an IO coroutine with finishWithResult as the completion
        // callback, so initialize returns without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            runInitFlow(
                context = activity,
                pipelineConfig = pipelineConfig,
                onInitCompleted = finishWithResult,
                onMediationCompleted = onMediationCompleted,
                appKey = appKey,
            )
        }
    }

    /**
     * When the app-disabled toggle is set, this records AppDisabled in the holder and reports it
     * to the caller without building a process. The holder update clears the key and progress flag
     * and marks failure. Otherwise it wires a new InitProcess and launches it.
     */
    fun startInit(
        activity: Activity,
        pipelineConfig: InitSettings,
        onInitCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        if (XMediatorToggles.isAppDisabled) {
            XMediatorLogger.debug(PreInitSettingsInitializer.LOG_TAG) { appDisabledMessage }
            initState.onResult(InitResult.Error.AppDisabled)
            onInitCompleted(InitResult.Error.AppDisabled)
            return
        }

        // The same test and verbose flags go to both InitRequestFactory and SessionInitializer, so
        // requests and session setup run in the same mode.
        val test = pipelineConfig.resolveModeFlags().test
        val verbose = pipelineConfig.resolveModeFlags().verbose
        val application = activity.application
        // The process receives only a weak reference to the activity, so it does not keep the
        // activity reachable once nothing else refers to it.
        val activityReference = WeakReference(activity)

        val process =
            InitProcess(
                DependencyContainer.clock,
                DependencyContainer.dispatcherProvider,
                InitRequestFactory(
                    test,
                    verbose,
                    DependencyContainer.sessionInfo,
                    DependencyContainer.releaseTrains,
                    DependencyContainer.deviceInfoProvider,
                    DependencyContainer.privacySettings,
                    DependencyContainer.mediationBridge,
                    DependencyContainer.clock,
                    DependencyContainer.configurationRepository,
                    DependencyContainer.consentRepository,
                    DependencyContainer.abTestService,
                ),
                DependencyContainer.initService,
                DependencyContainer.initRepository,
                application,
                activityReference,
                DependencyContainer.sessionRepository,
                DependencyContainer.adLoader,
                DependencyContainer.mediationBridge,
                DependencyContainer.connectivityMonitor,
                DependencyContainer.adapterRegistry,
                SessionInitializer(
                    DependencyContainer.applicationScope,
                    DependencyContainer.loadEventTracker,
                    DependencyContainer.adapterInitializer,
                    DependencyContainer.installedAdaptersProvider,
                    DependencyContainer.targetingProvider,
                    DependencyContainer.sessionInfo,
                    DependencyContainer.mediationBridge,
                    DependencyContainer.clock,
                    DependencyContainer.releaseTrains,
                    DependencyContainer.deviceInfoProvider,
                    test,
                    verbose,
                    DependencyContainer.privacySettings,
                    DependencyContainer.configurationRepository,
                    DependencyContainer.sessionCounter,
                ),
                AppLifecycleLogger(),
                DependencyContainer.analyticsClient,
                DependencyContainer.eventReporter,
                DependencyContainer.errorReporter,
                DependencyContainer.trackingRepository,
                DependencyContainer.waterfallCache,
                DependencyContainer.debuggingSuiteRepository,
                DependencyContainer.sessionInfo,
                DependencyContainer.settingsRepository,
                DependencyContainer.gestureDetector,
                application.dataStore,
                DependencyContainer.configurationRepository,
                DependencyContainer.networkRegistry,
                DependencyContainer.placementRepository,
                AdapterSettingsSync(
                    AdapterSettingsLoader(
                        DependencyContainer.adapterSettingsStorage,
                        DependencyContainer.remoteConfigService,
                    ),
                ),
                DependencyContainer.pendingReportsQueue,
                DependencyContainer.consentRepository,
                DependencyContainer.defaultEventSink,
                DependencyContainer.eventSink,
                DependencyContainer.featureFlags,
                DependencyContainer.timeoutSettings,
                DependencyContainer.loggerConfig,
                DependencyContainer.adQualityService,
                DependencyContainer.experimentSet,
                DependencyContainer.healthCheckCollector,
                DependencyContainer.healthCheckGateResolver,
                InitLogPublisher(DependencyContainer.initLogRepository),
                DependencyContainer.appOpenCoordinator,
                DependencyContainer.bannerCoordinator,
                DependencyContainer.fullscreenCoordinator,
            )

        // Results update the holder before the caller's callback runs, so getStatus already
        // reflects a result inside that callback.
        val onInitResult: (InitResult) -> Unit = { result ->
            publishResult(result, onInitCompleted)
        }
        val onMediationResult: (MediationResult) -> Unit = { event ->
            publishMediationResult(event, onMediationCompleted)
        }

        // start runs inside the process's own scope, and startInit returns as soon as it is
        // launched.
        process.scope.launch {
            process.start(pipelineConfig, onInitResult, onMediationResult)
        }
    }

    /**
     * Logs the retry with the key, app version and client version. Then, on an IO coroutine, it
     * refreshes the default event sink and calls startInit with the same activity and callbacks.
     */
    fun retryInit(
        activity: Activity,
        pipelineConfig: InitSettings,
        appKey: String,
        onInitCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        XMediatorLogger.info(PreInitSettingsInitializer.LOG_TAG) {
            retryLogMessage(
                appKey,
                pipelineConfig,
            )
        }

        CoroutineScope(Dispatchers.IO).launch {
            DependencyContainer.defaultEventSink.refresh()
            DependencyContainer.defaultEventSink.refresh()

            startInit(activity, pipelineConfig, onInitCompleted, onMediationCompleted)
        }
    }

    /**
     * Loads the advertising id on the IO dispatcher and stores it in the device properties map.
     * The key is the ADS_IFA enum name in lower case. Locale.US keeps that lowercasing independent
     * of the device language.
     */
    suspend fun fetchAdvertisingId(activity: Activity) {
        val reporter = AdvertisingIdReporter()
        val application = activity.applicationContext as Application
        val id: String =
            withContext(Dispatchers.IO) {
                loadAdvertisingId(application, reporter)
            }
        val key = DevicePropertyKey.ADS_IFA.name.lowercase(Locale.US)
        deviceProperties.values[key] = id
    }

    /**
     * The override test mode is set up only when the developer-settings toggle is on, and always
     * before the regular test mode. Both read the activity's data store.
     */
    suspend fun applyTestModes(activity: Activity) {
        if (XMediatorToggles.debuggingSuiteDeveloperSettings) {
            DeveloperSettingsHelper.initOverrideTestMode(activity.dataStore)
        }
        DeveloperSettingsHelper.initTestMode(activity.dataStore)
    }

    /**
     * The holder is updated first, so its state matches the result the caller is about to see.
     */
    private fun publishResult(
        result: InitResult,
        onInitCompleted: (InitResult) -> Unit,
    ) {
        initState.onResult(result)
        onInitCompleted(result)
    }

    private fun publishMediationResult(
        event: MediationResult,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        // Only the latest mediation result is kept; each event overwrites the previous one before
        // it is forwarded.
        initState.mediationResult = event
        onMediationCompleted(event)
    }

    /**
     * The initialized flag is cleared after the caller's callback has run, so a new initialize can
     * pass the compareAndSet guard only after that point.
     */
    private fun completeInit(
        onInitCompleted: (InitResult) -> Unit,
        result: InitResult,
    ) {
        onInitCompleted(result)
        DependencyContainer.initialized.set(false)
    }

    /**
     * This is used when a same-key call finds a stored success. The success is delivered
     * synchronously to the caller. Cached mediation results are replayed later in a coroutine on
     * the main dispatcher.
     */
    private fun onInitSuccess(
        onInitCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
        result: InitResult.Success,
    ) {
        XMediatorLogger.debug(PreInitSettingsInitializer.LOG_TAG) { sameKeyReinitMessage }
        onInitCompleted(result)

        CoroutineScope(Dispatchers.Main).launch {
            notifyCachedMediationResults(onMediationCompleted)
        }
    }

    /**
     * successResult and successFlag feed getStatus, and registeredKey rejects calls with a
     * different key. inProgress stops a second run from starting, and attempted tells a retry
     * apart from a first call.
     */
    class InitStateHolder {
        var successResult: InitResult.Success? = null
        var successFlag: Boolean? = null
        var mediationResult: MediationResult? = null
        var registeredKey: String? = null
        val inProgress = AtomicBoolean(false)
        val attempted = AtomicBoolean(false)

        /**
         * Each listed error clears the key and the progress flag and marks failure, so a later
         * initialize can start over with any key. A success only stores the result and leaves
         * inProgress true. Later calls therefore replay that success instead of initializing
         * again.
         */
        fun onResult(result: InitResult) {
            when (result) {
                InitResult.Error.ReInit,
                InitResult.Error.AppDisabled,
                InitResult.Error.RequestFailed,
                -> {
                    this.registeredKey = null
                    this.inProgress.set(false)
                    this.successFlag = false
                }
                is InitResult.Success ->
                    this.successResult = result
            }
        }
    }

    /**
     * Each message is built by its getter when accessed, and the logging calls read the messages
     * inside lambdas.
     */
    private companion object {
        private val preInitLogMessage: String
            get() = "Called PreInitSettingsInitializer #initialize"

        private val logReinitWarning: String
            get() = "Initialization was called again while a previous one was still in progress"

        private val appDisabledMessage: String
            get() = "App disabled, skipping initialization"

        private fun retryLogMessage(appKey: String, settings: InitSettings): String {
            return "Retrying Init XMediator 1.174.1 | AppKey: $appKey | AppVersion: ${DependencyContainer.appVersion} | Client version: ${settings.clientVersion}"
        }

        private val sameKeyReinitMessage: String
            get() = "Mediation Init was called again, with same key"

        private fun reinitFailureMessage(providedKey: String): String {
            return "Mediation reinitialization failure, with key $providedKey"
        }
    }
}
