/*
 * Runs SDK start-up as one suspend sequence. It prepares local state (connectivity monitor, stored
 * consent, user properties, session) and sends one init request built from the session state. It
 * then branches on the `Either` result. On error it resets the network registry, logs and hands
 * the error to `initCallback`. On success it applies the response to caching, networks,
 * waterfalls, ad quality, plugins and placements, then calls `initCallback` and afterwards
 * `resultCallback`. Both callbacks run on the main dispatcher, and each path reports only through
 * these callbacks.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityServiceConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * `mediator` supplies every collaborator used by `run`; this class holds no state of its own
 * beyond the constructor values.
 */
internal class InitializationFlow(
    private val mediator: InitSettingsRepository,
    private val settings: InitSettings,
    private val initCallback: (InitResult) -> Unit,
    private val resultCallback: (MediationResult) -> Unit
) {
    /**
     * Each step runs in the order written and some steps read state set by earlier ones. On the
     * success path `initCallback` always fires before `resultCallback`.
     */
    suspend fun run() {

        // The connectivity gate starts only when at least one of the three network-aware toggles
        // is on. The cast throws if the selected-network lazy holds something other than a
        // `ConnectivityGate`.
        if (XMediatorToggles.isNetworkAwareRetryEnabled ||
            XMediatorToggles.isNetworkAwareInitGatingEnabled ||
            XMediatorToggles.isBannerNetworkAwareRetryEnabled) {
            XMediatorLogger.debug(Category.initialization) { describeConnectivityMonitorStart() }
            (DependencyContainer.getSelectedNetworkLazy.value as ConnectivityGate).initialize(mediator.application)
        }

        mediator.adCacheTracker.initialize()
        mediator.lifecycleObserver.subscribeToLifecycleEvents()

        // The data store goes to the debugger suite and developer settings before consent is
        // restored from it.
        mediator.debuggerSuite.setDataStore(mediator.dataStore)
        DeveloperSettingsHelper.setDataStore(mediator.dataStore)
        // Consent is restored from storage first so that consent passed in `settings` can then
        // overwrite it; a null `consentInformation` keeps the restored values.
        mediator.consentManager.restore(mediator.dataStore)

        settings.consentInformation?.let {
            mediator.consentManager.update(it)
        }

        // The health-check start is recorded once consent is final and before the request is sent.
        HealthCheck.initStarted(
            sdkInterface = SdkInterface.Simplified,
            initSettings = settings,
            appId = mediator.consentSettings.appId
        )

        settings.userProperties?.let {
            mediator.userPropertiesHolder.update(it)
        }

        // The session is refreshed and its timer started before the session state is built, so the
        // request reflects the current session.
        mediator.sessionProvider.refreshSession()
        mediator.sessionTimer.start()

        // The same request object is stored in the debugger suite and sent to `requestInit`.
        val request = mediator.sessionStateBuilder.buildSessionState()
        mediator.debuggerSuite.setInitializationRequest(request)

        val result = mediator.requestInit(request)

        // This runs after the request returns, whatever its outcome.
        if (XMediatorToggles.isCleanSavedIsChildDirectedEnabled) {
            mediator.consentManager.clearSavedIsChildDirected()
        }

        if (XMediatorToggles.isDebuggerSuiteEnabled){
            mediator.debuggerSuite.setAppDetails(mediator.consentSettings)
        }

        when (result) {
            is Either.Error -> {
                // The failure start log is skipped while the test-mode gate is active.
                if (!mediator.testModeGate.isActive()) {
                    XMediatorLogger.startWithInitFailed()
                }

                // Clears registered networks so no network stays available after a failed init.
                mediator.networkRegistry.reset()

                if (XMediatorToggles.trackingErrorEnabled){
                    mediator.startTracking()
                }

                if (XMediatorToggles.isDebuggerSuiteEnabled){
                    mediator.debuggerSuite.setInitializationResult(result.error.error())
                }
                XMediatorLogger.error(Category.initialization) { describeInitError(result) }
                mediator.onInitFailure(settings)

                // The callback receives the error value itself; `describeInitError` above casts
                // that same value to `InitResult.Error`.
                withContext(mediator.dispatcherHolder.main.value) {
                    initCallback(result.error)
                }
            }

            is Either.Success -> {
                val response = result.value

                // The device counts as a test device if the server says so or the
                // `forceTestDevice` toggle is on.
                mediator.testDeviceProvider.update(
                    TestDeviceSettings(response.isTestDevice || XMediatorToggles.forceTestDevice)
                )
                mediator.onSuccess(settings, result)

                if (!mediator.testModeGate.isActive()) {
                    XMediatorLogger.startWith(
                        appKey = settings.readSettings().appKey,
                        orientation = settings.readSettings().orientation,
                        testMode = response.testMode
                    )
                }
                // `finishInit` runs before adapters are prepared and networks registered.
                mediator.finishInit()

                mediator.prepareAdapters(settings, response)
                if (XMediatorToggles.trackingErrorEnabled){
                    mediator.startTracking()
                }

                XMediatorLogger.info(Category.initialization) { initSuccessMessage() }

                mediator.networkRegistry.register(response.networks)

                mediator.waterfallStore.update(response.waterfalls)
                // Segmentation settings configure the session timer only when present and only
                // outside test mode.
                response.sessionSettings?.let { segmentation ->
                    if (!mediator.testModeGate.isActive()) {
                        mediator.sessionTimer.configure(segmentation)
                    }
                }
                mediator.applyResponse(response)

                response.adQuality?.let { qualitySettings ->
                    mediator.adQualityService.start(
                        mediator.application,
                        AdQualityServiceConfiguration(
                            qualitySettings.name,
                            qualitySettings.placementId,
                            qualitySettings.params,
                            response.reportIntervalMillis.toDuration(DurationUnit.MILLISECONDS),
                        ),
                        mediator.userPropertiesHolder
                    )
                }
                mediator.pluginLoader.load(mediator.application, response.plugins)

                response.placements.forEach {
                    mediator.adSessionTracker.track(it.placementId)
                }

                // When the init callback doesn't wait for adapters, the mediation result is awaited after it.
                var mediationResult = if (XMediatorToggles.initCallbackWaitsForAdapters) {
                    coroutineScope { mediator.awaitWaterfall(response) }
                } else null
                // The flag is true when the waterfall was already awaited and returned a result
                // before this call.
                mediator.applyInitResponse(response, mediationResult != null)

                response.snapshot?.let {
                    mediator.snapshotRecorder.record(it)
                }

                if (XMediatorToggles.isPurchasesNotifyUnconvertedEnabled) {
                    // `coroutineScope` suspends until every child started by
                    // `notifyUnconvertedPurchases` completes, so the init callback waits for them.
                    coroutineScope { mediator.notifyUnconvertedPurchases() }
                }

                withContext(mediator.dispatcherHolder.main.value) {
                    // The config details are read after `applyResponse` and `applyInitResponse`
                    // have run.
                    initCallback(InitResult.Success(mediator.initState.config.details))
                }

                // `reportResult` is called only on the deferred path, where the waterfall is
                // awaited after the init callback.
                val result = mediationResult ?: run {
                    val result = coroutineScope { mediator.awaitWaterfall(response) }
                    mediator.reportResult()
                    result
                }
                XMediatorLogger.info(Category.initialization) { describeNetworkResults(result, mediator) }

                withContext(mediator.dispatcherHolder.main.value) {
                    resultCallback(result)
                }
            }
        }
    }
}

private fun describeConnectivityMonitorStart() = "Initializing connectivity monitor for network-aware features."

private fun initSuccessMessage() = "Init finished with success"

/**
 * Builds one line listing each network's outcome. `append` on the list uses the list's `toString`,
 * giving for example "Mediation initialization results: [A success, B failed with error Timeout]".
 */
private fun describeNetworkResults(result: MediationResult, mediator: InitSettingsRepository) =
    StringBuilder("Mediation initialization results: ").append(
        result.networks.map { networkInitResult ->
            when (networkInitResult) {
                is NetworkInitResult.Failure -> "${networkInitResult.name} failed with error ${networkInitResult.error.message}"
                is NetworkInitResult.Success -> "${networkInitResult.name} success"
            }
        }
    ).toString()

/**
 * Only called from the error branch; any other value, or an error that is not an
 * `InitResult.Error`, makes the casts throw.
 */
private fun describeInitError(result: Either<*, *>) = StringBuilder().apply {
    val error = (result as Either.Error<*>).error as InitResult.Error
    append("Initialization failure: Code=${error.errorCode}, Message=${error.message}")
}.toString()
