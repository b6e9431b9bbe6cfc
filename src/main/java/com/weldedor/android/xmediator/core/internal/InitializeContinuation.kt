/*
 * Runs SDK initialization from start to finish. It starts optional connectivity monitoring,
 * restores stored state and consent, then builds and sends the initialization request. It then
 * branches on the Either result. On error it records the failure and hands the error to the init
 * callback. On success it starts the loggers, saves the response, starts the ad-quality SDK the
 * response names, and initializes adapters either
 * before or after the init callback, depending on a toggle. The nested callback classes only
 * invoke the user callbacks, and run always calls them inside withContext on the main dispatcher.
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
 * initCallback gets one InitResult per run call, while mediationCallback is reached only on the
 * success branch.
 */
internal class InitializeContinuation(
    private val initializer: InitializationProcess,
    private val initSettings: InitSettings,
    private val initCallback: (InitResult) -> Unit,
    private val mediationCallback: (MediationResult) -> Unit
) {

    suspend fun run() {
        // Start the connectivity monitor when any network-aware feature is enabled.
        if (XMediatorToggles.isNetworkAwareRetryEnabled ||
            XMediatorToggles.isNetworkAwareInitGatingEnabled ||
            XMediatorToggles.isBannerNetworkAwareRetryEnabled
        ) {
            XMediatorLogger.debug(Category.initialization) { "Initializing connectivity monitor for network-aware features." }
            // The monitor is started only when at least one of the three network-aware toggles is
            // on.
            AppConfigs.connectivityGate.value.initialize(initializer.application)
        }
        // Subscribe to lifecycle events before the session is started
        initializer.globalStatService.subscribeToLifecycleEvents()

        // The same data store goes to adStats, developer settings and the consent repository
        // before any consent is read.
        initializer.dataStore.let(initializer.adStats::setDataStore)
        DeveloperSettingsHelper.setDataStore(initializer.dataStore)
        // Stored consent is loaded first, so consent given in the settings is saved after it
        // rather than being read over by it.
        initializer.consentRepository.loadConsent(initializer.dataStore)
        initSettings.consentInformation?.let {
            initializer.consentRepository.saveConsentInformation(it)
        }
        HealthCheck.INSTANCE.initStarted(
            SdkInterface.Simplified,
            initSettings,
            initializer.appDetails.appKey
        )
        initSettings.userProperties?.let(initializer.userPropertiesStore::setUserProperties)
        // The session id is read for its effect, starting the session, and is discarded.
        initializer.sessionProvider.currentSessionId()

        // The request is recorded in adStats before it is sent, so the stats hold it on both the
        // error and success paths.
        val initRequest = initializer.initializationRequestFactory.create()
        initializer.adStats.setInitializationRequest(initRequest)

        val result = initializer.initialize(initRequest)

        // Saved consent is cleared after the request returns, whatever the outcome, but only when
        // the toggle is on.
        if (XMediatorToggles.isCleanSavedIsChildDirectedEnabled) {
            initializer.consentRepository.clearConsent()
        }

        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            initializer.adStats.setAppDetails(initializer.appDetails)
        }

        when (result) {
            is Either.Error -> {
                if (!initializer.testMode.getTestModeEnabled()) {
                    XMediatorLogger.startWithInitFailed()
                }

                val initError = result.error
                if (XMediatorToggles.isDebuggerSuiteEnabled) {
                    initializer.adStats.setInitializationResult(error(initError))
                }

                XMediatorLogger.error(Category.initialization) {
                    "Initialization failure: Code=${initError.errorCode}, Message=${initError.message}"
                }
                initializer.initializeFailed(initSettings)

                // The error is delivered on the main dispatcher, and the return means
                // mediationCallback is never invoked after a failure.
                withContext(initializer.dispatchers.main) {
                    InitErrorCallback(initCallback, result).run()
                }
                return
            }

            is Either.Success -> {
                val initResponse = result.value
                // The device counts as a test device if the response says so or the
                // forceTestDevice toggle is set.
                initializer.testDeviceRepository.setTestDevice(
                    TestDeviceSettings(initResponse.isTestDevice || XMediatorToggles.forceTestDevice)
                )
                initializer.initializeSucceeded(initSettings, result)

                if (!initializer.testMode.getTestModeEnabled()) {
                    XMediatorLogger.startWith(
                        InitSettingsMapper.map(initSettings).test,
                        InitSettingsMapper.map(initSettings).verbose,
                        initResponse.loggersConfiguration
                    )
                }
                initializer.completeSetup()
                initializer.saveInitData(initSettings, initResponse)

                XMediatorLogger.info(Category.initialization) { "Init finished with success" }

                // The response timeout is given in milliseconds and converted to a Duration, so
                // 3000 becomes 3 seconds.
                initResponse.adQualityConfig?.let { adQuality ->
                    initializer.adQualityService.initialize(
                        initializer.application,
                        AdQualityServiceConfiguration(
                            adQuality.name,
                            adQuality.className,
                            adQuality.params,
                            initResponse.initTimeout.toDuration(DurationUnit.MILLISECONDS),
                        ),
                        initializer.userPropertiesStore
                    )
                }

                // Adapters are initialized before the init callback only when the toggle asks for it
                val earlyMediationResult = if (XMediatorToggles.initCallbackWaitsForAdapters) {
                    // coroutineScope suspends until initializeAdapters and any child coroutines it
                    // starts have completed, so the init callback waits for them.
                    coroutineScope { initializer.initializeAdapters(initResponse) }
                } else {
                    null
                }
                // The boolean tells notifyInitialized whether adapter results already exist at
                // this point.
                initializer.notifyInitialized(initResponse, earlyMediationResult != null)

                // The init callback runs on the main dispatcher after all of the success-path
                // setup above.
                withContext(initializer.dispatchers.main) {
                    InitSuccessCallback(initCallback, initializer).run()
                }

                // Adapters not initialized before the init callback are initialized now
                val mediationResult = earlyMediationResult
                    ?: coroutineScope { initializer.initializeAdapters(initResponse) }

                XMediatorLogger.info(Category.initialization) {
                    "Mediation initialization results: " + mediationResult.networks.map {
                        when (it) {
                            is NetworkInitResult.Success -> "${it.name} success"
                            is NetworkInitResult.Failure -> "${it.name} failed with error ${it.error.message}"
                        }
                    }
                }

                withContext(initializer.dispatchers.main) {
                    MediationResultCallback(mediationCallback, mediationResult).run()
                }
            }
        }
    }

    class InitSuccessCallback(
        private val callback: (InitResult) -> Unit,
        private val initializer: InitializationProcess
    ) {
        suspend fun run() {
            callback(InitResult.Success)
        }
    }

    class InitErrorCallback(
        private val callback: (InitResult) -> Unit,
        private val result: Either<InitResult.Error, InitResponse>
    ) {
        suspend fun run() {
            // The cast holds because run creates this class only in the Either.Error branch. A
            // Success value would throw ClassCastException.
            callback((result as Either.Error).error)
        }
    }

    internal class MediationResultCallback(
        private val callback: (MediationResult) -> Unit,
        private val result: MediationResult
    ) {
        suspend fun run() {
            // The result is passed on unchanged, and the caller decides the dispatcher.
            callback(result)
        }
    }
}
