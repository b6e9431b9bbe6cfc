/*
 * Holds the debugging suite's state and loads its remote configuration once the mediation SDK has
 * reported its own initialization result. Callers pass in the SDK's initialization request and
 * result, the app details and a preferences DataStore. The SDK result moves the status out of
 * SdkNotInitialized, and only then can init() fetch the suite's configuration on the IO dispatcher
 * and fan it out to the mediation, network, A/B test and placement stores. Status, app details and
 * ad quality settings are exposed as state flows. A "suite was opened" flag is kept in memory
 * until a DataStore exists to persist it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.PlacementRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.MediationService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.PackageManagerService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterInformation
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.api.DebuggingSuiteInitApi
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.dto.DebuggingSuiteInitResponseDTO
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.dto.toDebuggingSuiteInitResponse
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.dto.toMediator
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository as X3MNetworkRepository
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.AdQualityConfig
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import com.weldedor.android.xmediator.core.internal.InitResponse
import com.weldedor.android.xmediator.core.internal.InitRequestPayload
import com.weldedor.android.xmediator.core.internal.UserPropertiesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class DebuggingSuiteRepositoryDefault(
    private val networkRepository: NetworkRepository,
    private val x3mNetworkRepository: X3MNetworkRepository,
    private val abTestService: ABTestService,
    private val mediationService: MediationService,
    private val initApi: DebuggingSuiteInitApi,
    private val userPropertiesProvider: UserPropertiesStore,
    private val scopeProvider: DispatcherProvider,
    private val packageManagerService: PackageManagerService,
    private val placementRepository: PlacementRepository,
) : DebuggingSuiteRepository {
    /**
     * Null until setDataStore is called, and every DataStore read or write is skipped while it is
     * null.
     */
    private var data: DataStore<Preferences>? = null
    /**
     * Remembers an open event that happened before any DataStore was set, so setDataStore can
     * write it later.
     */
    private var debuggingSuiteOpened: Boolean? = null
    private var initializationRequest: InitRequestPayload? = null

    // Set when init() is called before the SDK initialization result is known
    private var initPending = false

    /**
     * Exposed only through the read-only Flow below, so setAppDetails is the only way to change
     * it.
     */
    private val appDetailsState = MutableStateFlow<AppDetails?>(null)
    override fun getAppDetails(): Flow<AppDetails?> = appDetailsState

    /**
     * A cold flow, so the store is read again on each collection and not once at construction.
     */
    override fun getUserId(): Flow<String?> = flow { emit(userPropertiesProvider.userProperties.get().userId) }
    private val initializationStatusState = MutableStateFlow<InitializationStatus>(InitializationStatus.SdkNotInitialized)
    override fun getInitializationStatus(): Flow<InitializationStatus> = initializationStatusState
    private val adQualityConfigurationState = MutableStateFlow<AdQualityConfig?>(null)
    override fun getAdQualityConfiguration(): Flow<AdQualityConfig?> = adQualityConfigurationState

    /**
     * Starts as loomitScopeName and is replaced only by a non-null value in a successful SDK
     * result.
     */
    private var currentScope: String = loomitScopeName

    override fun getUnityPackageManager(context: Context): String? =
        packageManagerService.getAppInfoMetaDataFrom(context, "com.weldedor.xmediator.UNITY_PACKAGE_VERSION")

    /**
     * Synchronized with setInitializationResult, so the pending flag and the status checks cannot
     * interleave with a result arriving.
     */
    @Synchronized
    override fun init() {
        // The SDK result is not known yet, so the call is remembered and replayed by
        // setInitializationResult.
        if (initializationStatusState.value == InitializationStatus.SdkNotInitialized) {
            initPending = true
            return
        }

        XMediatorLogger.debug(Category.debuggingSuite) { "Init with request: $initializationRequest and status: ${initializationStatusState.value}" }

        val request = initializationRequest
        // Returns without effect when there is no request or a load is running or done. Failed,
        // SdkSucceeded and SdkFailed all allow another attempt, so a failed load can be retried by
        // calling init() again.
        if (request == null ||
            initializationStatusState.value == InitializationStatus.Initializing ||
            initializationStatusState.value == InitializationStatus.Succeeded
        ) {
            return
        }

        XMediatorLogger.debug(Category.debuggingSuite) { "Initializing Debugging suite" }
        // Set before the coroutine launches, so a second init() made meanwhile sees Initializing
        // and returns.
        initializationStatusState.value = InitializationStatus.Initializing

        CoroutineScope(scopeProvider.ioDispatcher.value as CoroutineContext).launch {
            try {
                // Built from the request captured under the lock, so a later
                // setInitializationRequest does not affect this load.
                val requestDto = request
                val responseDto = initApi.find(requestDto)
                // Succeeded is set only after every store in setUp has been written. Any throw
                // from the request, the API or setUp lands in the catch block instead.
                setUp(responseDto)

                initializationStatusState.value = InitializationStatus.Succeeded
                XMediatorLogger.debug(Category.debuggingSuite) { "Debugging suite initialized" }
            } catch (t: Throwable) {
                XMediatorLogger.debug(Category.debuggingSuite) { "error: " + t.message }
                initializationStatusState.value = InitializationStatus.Failed
            }
        }
    }

    /**
     * True unless a successful SDK result supplied a scope name other than loomitScopeName.
     */
    override fun isLoomitScope(): Boolean = currentScope == loomitScopeName

    override fun setAppDetails(
        details: AppDetails,
    ) {
        XMediatorLogger.debug(Category.debuggingSuite) { "Init settings set" }
        appDetailsState.value = details
    }

    override fun setDataStore(
        dataStore: DataStore<Preferences>,
    ) {
        data = dataStore
        // Writes an open event recorded while no store was set, for example when
        // setDebuggingSuiteOpened ran first.
        debuggingSuiteOpened?.let { wasOpened ->
            CoroutineScope(Dispatchers.IO).launch {
                data?.edit { preferences ->
                    preferences[DEBUGGING_SUITE_OPENED_KEY] = wasOpened
                    XMediatorLogger.info(Category.debuggingSuite) { "Debugging suite opened flag persisted" }
                }
            }
        }
    }

    /**
     * The flag is kept in memory even when the write below is skipped because no DataStore is set
     * yet.
     */
    override fun setDebuggingSuiteOpened() {
        debuggingSuiteOpened = true
        CoroutineScope(Dispatchers.IO).launch {
            data?.edit { preferences ->
                preferences[DEBUGGING_SUITE_OPENED_KEY] = true
                XMediatorLogger.info(Category.debuggingSuite) { "Debugging suite opened flag persisted" }
            }
        }
    }

    override fun setInitializationRequest(request: InitRequestPayload) {
        initializationRequest = request
    }

    /**
     * The when block runs before the pending init() is replayed, so the replay sees SdkSucceeded
     * or SdkFailed and never takes the deferral branch again. The nested init() call holds the
     * same monitor, which is reentrant.
     */
    @Synchronized
    override fun setInitializationResult(
        either: Either<InitResult.Error, InitResponse>,
    ) {
        when (either) {
            is Either.Success -> {
                // Moves the status out of SdkNotInitialized, which is what lets init() go past its
                // first check.
                initializationStatusState.value = InitializationStatus.SdkSucceeded
                either.value.scope?.let { scopeName ->
                    currentScope = scopeName
                }
                x3mNetworkRepository.save(either.value.partners)
                adQualityConfigurationState.value = either.value.adQualityConfig
            }
            else -> {
                initializationStatusState.value = InitializationStatus.SdkFailed
            }
        }
        XMediatorLogger.debug(Category.debuggingSuite) { "Initialization result set" }
        // The flag is cleared before init() so that nothing left over can trigger a second replay.
        if (initPending) {
            initPending = false
            init()
        }
    }

    /**
     * Returns false when no DataStore is set, when the store emits nothing, or when the key was
     * never written.
     */
    override suspend fun wasDebuggingSuiteOpened(): Boolean =
        data?.data?.firstOrNull()?.get(DEBUGGING_SUITE_OPENED_KEY) ?: false

    /**
     * Mediators are saved one at a time, each with its own classname and its networks' adapter
     * classnames. Networks, A/B tests and placements are then saved from the converted response. A
     * throw partway through leaves the earlier saves in place.
     */
    private suspend fun setUp(response: DebuggingSuiteInitResponseDTO) {
        val initResponse = response.toDebuggingSuiteInitResponse()

        response.mediators.forEach { mediator ->
            val mediatorDomain = mediator.toMediator()
            // Wraps the mediator's single classname in a list so it has the same
            // AdapterInformation shape as the network adapters.
            val mediatorClassname = AdapterInformation(
                id = mediator.id,
                classnames = listOf(mediator.classname),
            )

            val adaptersInformation = mediator.networkClassnames.map { adapter ->
                AdapterInformation(
                    id = adapter.id,
                    classnames = adapter.adapterClassnames
                )
            }
            mediationService.save(mediatorDomain, mediatorClassname, adaptersInformation)
        }

        networkRepository.save(initResponse.networks)
        abTestService.save(initResponse.abTests)
        placementRepository.save(initResponse.placements)
    }

    companion object {
        /**
         * Public so other code can read the same preference key, and written with true by both
         * setters.
         */
        val DEBUGGING_SUITE_OPENED_KEY = booleanPreferencesKey("debugging_suite_opened")
        private val loomitScopeName = "mm"
    }
}
