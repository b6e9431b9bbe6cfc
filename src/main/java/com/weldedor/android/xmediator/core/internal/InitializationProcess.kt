/*
 * One run of the SDK's initialization and everything it works with: the application and the
 * activity it was started from, the services it sets up (lifecycle logging, data store, consent,
 * user properties, session, the debugging suite's records, the test-device flag, the ad-quality
 * SDK's start), the init request
 * it builds and sends to the mediation server, and the steps it takes on the answer. start runs the steps (InitializeContinuation) in its own scope.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceInitializer
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.executeRequest
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheckCollector
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckGateResolver
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckGateState
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class InitializationProcess(
    val dispatchers: CoroutineContextProvider,
    val initializationRequestFactory: InitRequestBuilder,
    private val initApi: InitApi,
    val application: Application,
    private val activityRef: WeakReference<Activity>,
    val sessionProvider: SessionTracker,
    val userPropertiesStore: UserPropertiesStore,
    private val networkProvider: CachingMediationNetworkWrapperProvider,
    val globalStatService: AppLifecycleLogger,
    val adStats: DebuggingSuiteRepository,
    val appDetails: AppDetails,
    private val gestureDetector: GestureDetector,
    val dataStore: SafeDataStore,
    val consentRepository: ConsentRepository,
    private val healthCheckCollector: HealthCheckCollector,
    val testDeviceRepository: TestDeviceStore,
    private val healthCheckGateResolver: HealthCheckGateResolver,
    val adQualityService: AdQualityServiceInitializer,
) {
    val scope = CoroutineScope(dispatchers.context)

    /**
     * The debugging suite's test mode; with it on, the loggers are not started from the server's
     * logging configuration.
     */
    val testMode = DeveloperSettingsHelper

    suspend fun start(
        settings: InitSettings,
        onCompleted: (InitResult) -> Unit,
        onMediationCompleted: (MediationResult) -> Unit,
    ) {
        InitializeContinuation(this, settings, onCompleted, onMediationCompleted).run()
    }

    /**
     * Sends the init request. The answer's toggles are applied first; a disabled app or a failed
     * request become the matching InitResult.Error.
     */
    suspend fun initialize(request: InitRequestPayload): Either<InitResult.Error, InitResponse> =
        when (val result = executeRequest("xmediator/init") { initApi.find(request) }) {
            is Either.Error -> error(InitResult.Error.RequestFailed)
            is Either.Success -> {
                XMediatorToggles.setInternalToggles(result.value.toggles)
                if (XMediatorToggles.isAppDisabled) error(InitResult.Error.AppDisabled) else success(result.value.toDomain())
            }
        }

    fun initializeFailed(settings: InitSettings) {
        healthCheckCollector.initFailed(SdkInterface.Simplified)
        setupHealthCheckForFailure(settings)
    }

    fun initializeSucceeded(settings: InitSettings, result: Either.Success<InitResponse>) {
        healthCheckCollector.initCompleted(SdkInterface.Simplified, result.value.partners)
        setupHealthCheckForSuccess(settings, result)
    }

    /**
     * The gate decides from the answer (test device) and the settings (test mode) whether the
     * health check runs; enabled, the events held since startup are replayed into the live
     * collector, otherwise they are dropped and later ones ignored.
     */
    private fun setupHealthCheckForSuccess(settings: InitSettings, result: Either.Success<InitResponse>) {
        val gateResolver = healthCheckGateResolver
        gateResolver.resolve(application, result.value.isTestDevice, InitSettingsMapper.map(settings).test)
        applyHealthCheckGate(gateResolver.gateState.value)
    }

    /**
     * Without an answer the device is not known as a test device; the settings' test mode and a
     * debuggable build still enable the health check, which then reports the failed init.
     */
    private fun setupHealthCheckForFailure(settings: InitSettings) {
        val gateResolver = healthCheckGateResolver
        gateResolver.resolve(application, false, InitSettingsMapper.map(settings).test)
        applyHealthCheckGate(gateResolver.gateState.value)
    }

    private fun applyHealthCheckGate(state: HealthCheckGateState) {
        if (state is HealthCheckGateState.Enabled) {
            HealthCheck.INSTANCE.`enable$com_weldedor_android_xmediator_core`(AppConfigs.createHealthCheckCollector())
        } else {
            HealthCheck.INSTANCE.`disable$com_weldedor_android_xmediator_core`()
        }
    }

    /**
     * From here on the SDK counts as initialized.
     */
    fun completeSetup() {
        AppConfigs.initialized.set(true)
    }

    /**
     * Keeps the settings and the answer for the parts of the SDK that read them later
     * (waterfalls, viewability, load retries).
     */
    fun saveInitData(settings: InitSettings, initResponse: InitResponse) {
        AppConfigs.initSettings = settings
        AppConfigs.initResponse = initResponse
        initResponse.userContext?.let { AppConfigs.userContext = it }
        AppConfigs.viewabilityConfigurationService.updateConfigurations(initResponse.viewability)
        initResponse.retryLoad?.let { AppConfigs.requestRetryBackoff = it }
        XMediatorLogger.debug(Category.initialization) { "Init configuration saved: $initResponse" }
    }

    /**
     * After a successful init: the debugging suite, when the server turns it on, takes the answer
     * and starts watching for the shake that opens it, and the suite's badge becomes the one the
     * health check's collector notifies; the network under in-app test, if any, is logged.
     */
    suspend fun notifyInitialized(initResponse: InitResponse, mediationFinished: Boolean) {
        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            setUpDebuggerSuiteInitializationSuccessful(initResponse)
        }
        logInAppTestingNetwork()
    }

    private suspend fun setUpDebuggerSuiteInitializationSuccessful(initResponse: InitResponse) {
        adStats.setInitializationResult(success(initResponse))
        withContext(dispatchers.main) {
            gestureDetector.start(WeakReference<Activity?>(activityRef.get()))
        }
        AppConfigs.healthCheckBadgeNotifier = AppConfigs.debuggingSuiteBadgeNotifier
    }

    private suspend fun logInAppTestingNetwork() {
        val network = AppConfigs.selectedNetworkRepository.value.readNetworkName() ?: return
        XMediatorLogger.info(Category.debuggingSuite) { "In-app network testing with $network" }
    }

    suspend fun initializeAdapters(initResponse: InitResponse): MediationResult =
        NetworkPreInitializer(initResponse, NetworkInitializer(networkProvider, application, activityRef))()
}
