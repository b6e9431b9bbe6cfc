/*
 * The SDK's service locator: it keeps what startWith was given (application, app key, client
 * version) and creates, once, each shared service the SDK's parts use, handing out the same
 * instance to every caller. Services that need the application are created lazily, after
 * startWith has set it.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.DefaultRefreshTimerFactory
import com.drabenex.xmediator.core.api.Native
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.shortUuid
import java.util.UUID
import com.drabenex.xmediator.core.utils.logging.loggers.LogsApi
import com.drabenex.xmediator.core.utils.logging.service.LoggersFactory
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheckCollector
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.badge.HealthCheckBadgeNotifier
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckGateResolver
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report.DefaultHealthCheckReportService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report.HealthCheckReportService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckSettingsRepository
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service.DefaultHealthCheckService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service.HealthCheckService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer.HealthCheckAnalyzerFactory
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.collector.DefaultHealthCheckCollector
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.repository.DataStoreHealthCheckSettingsRepository
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.repository.InMemoryHealthCheckRepository
import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.RoomImpressionEventRepository
import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase
import java.util.concurrent.atomic.AtomicBoolean
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.badge.DefaultHealthCheckBadgeNotifier
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository as X3MNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.DataStoreSelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.infrastructure.HybridABTestRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.PlacementRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.infrastructure.InMemoryPlacementRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.MediationService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.PackageManagerService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryImagesRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryMediationRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OkHttpImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OneShakeDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.api.DebuggingSuiteInitApi
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.CacheNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.MetaViaAdMobNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionAdapterStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.infrastructure.DefaultTestingToolsRepository
import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.infrastructure.X3MInMemoryNetworkRepository
import java.net.CookieManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object AppConfigs {

    /**
     * Set once the SDK has initialized successfully.
     */
    @JvmField
    val initialized = AtomicBoolean(false)

    /**
     * Held while an initialization attempt runs, so a second startWith is turned away.
     */
    val hasBeenInitialized = AtomicBoolean(false)

    lateinit var context: Application
    var appKey: String = ""
    var clientVersion: String? = null

    /**
     * The settings of the last successful init.
     */
    @Volatile
    var initSettings: InitSettings = InitSettings()

    val clock: TtlProvider = AppConfig()

    val mediationNetworkProvider = CachingMediationNetworkWrapperProvider()

    @JvmField
    val userPropertiesStore = UserPropertiesStore(mediationNetworkProvider)

    val dataStore: SafeDataStore by lazy { getXMediatorDataStore(context) }

    val xifaProvider: SuspendActionSource by lazy { IdProvider(dataStore) }

    val sessionTracker: SessionTracker by lazy {
        SessionSource(SessionSource.IdGenerator { java.util.UUID.randomUUID().toString() }, ElapsedClock())
            .let { SessionTracker(it, DispatcherProvider()) }
    }

    /**
     * The advertising id read at startup, when the device gives one.
     */
    @Volatile
    var advertisingId: String? = null

    val deviceInfoLogProvider: SuspendableTask by lazy {
        DeviceInfoLogProvider(context, xifaProvider) { advertisingId }
    }

    val appDetails: AppDetails
        get() {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return AppDetails(
                appKey = appKey,
                name = context.applicationInfo.loadLabel(context.packageManager).toString(),
                packageName = context.packageName,
                appVersion = packageInfo.versionName.orEmpty(),
                xMediatorVersion = SDK_VERSION,
            )
        }

    val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    /**
     * Built on first use from the host the mediation server is reached at, so HostSupplier.setHost
     * must come before the first request.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(HostSupplier.getHost())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val logsApi: LogsApi by lazy { retrofit.create(LogsApi::class.java) }

    val loggersFactory: Lazy<LoggersFactory> = lazy {
        LoggersFactory(
            context,
            appDetails,
            clock,
            userPropertiesStore,
            xifaProvider,
            sessionTracker,
            deviceInfoLogProvider,
            okHttpClient,
            logsApi,
        )
    }

    val coroutineProvider = CoroutineContextProvider()

    /**
     * The activity ad work uses: the top one on screen, or the one the SDK was started from.
     */
    lateinit var topActivityProvider: ActivityProvider

    /**
     * The answer of the last successful init request, read by the parts that work on it later
     * (waterfalls, viewability, retries).
     */
    @Volatile
    var initResponse: InitResponse? = null

    val isSdkInitialized: Boolean get() = initialized.get()

    fun isInitialized(): Boolean = initialized.get()

    val applicationVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    val initApi: InitApi by lazy { retrofit.create(InitApi::class.java) }

    val consentRepository: Lazy<ConsentRepository> = lazy { ConsentInformationManager() }

    @JvmField
    val connectivityGate: Lazy<ConnectivityGate> = lazy { ConnectivityMonitor() }

    val healthCheckCollector: HealthCheckCollector = HealthCheck.INSTANCE

    val mediatorInitializer: Lazy<MediatorInitializer> = lazy { XMediatorInitializer() }

    val viewabilityConfigurationService = ViewabilityConfigurationService()

    /**
     * The backoff of the fullscreen ads' load retries: the init answer's, once it came, or 2 s
     * doubling up to 2 minutes.
     */
    @JvmField
    @Volatile
    var requestRetryBackoff: RetryConfig.Enabled = RetryConfig.Enabled(2000, 2.0f, 120000)

    val waterfallApi: WaterfallApi by lazy { retrofit.create(WaterfallApi::class.java) }

    val cappingChecker: CappingChecker = DisabledCappingChecker.INSTANCE

    val adEventTracker by lazy { AdEventTracker(segmentationStatsTracker) }

    val adapterExpirationService: AdapterLoadCallback by lazy {
        AdapterExpirationService {
            AdapterObserver { result, info ->
                XMediatorLogger.info(ExpirationLogTag) { "(${result.adType.value}) ${result.placementId} expired: ${info.reason}" }
            }
        }
    }

    private val waterfallRequestBuilder by lazy {
        WaterfallRequestBuilder(
            { appDetails },
            { clientVersion },
            { InitSettingsMapper.map(initSettings).test },
            sessionTracker,
            deviceInfoLogProvider,
            userPropertiesStore,
        )
    }

    /**
     * A new fullscreen ad of a type for a placement, loading through the waterfall.
     */
    fun createFullscreenAd(adType: AdType, placementId: String): FullscreenAd {
        val adId = UUID.randomUUID().shortUuid()
        return FullscreenAd(
            adId,
            placementId,
            adType,
            DispatcherProvider(),
            AdTypeLogger(adType, adId, placementId),
            AdNotifierFactory(adEventTracker, ElapsedClock()),
            ElapsedTimer(),
            createWaterfallRequestHandler(adType),
            viewabilityConfigurationService,
            cappingChecker,
            adapterExpirationService,
        )
    }

    /**
     * The waterfall of an ad type; banners load at the given size.
     */
    fun createWaterfallRequestHandler(adType: AdType, bannerSize: BannerSize? = null): WaterfallRequestHandler =
        WaterfallRequestHandler(
            adType,
            waterfallApi,
            mediationNetworkProvider,
            context,
            topActivityProvider,
            waterfallRequestBuilder,
            { initResponse?.mappings.orEmpty() },
            ElapsedClock(),
            bannerSize,
        )

    /**
     * Opens the stores and identifiers init needs (data store, the SDK's id, the session) ahead of
     * time, off the caller's thread.
     */
    suspend fun preload() {
        dataStore
        xifaProvider.getId()
        sessionTracker.currentSessionId()
    }

    @JvmField
    val cmpProviderRegistry = CMPProviderRegistry()

    /**
     * The tracking settings as they are now, for a new event tracker.
     */
    @JvmStatic
    fun createEventTrackerConfig(): EventTrackerConfig =
        EventTrackerConfig(XMediatorToggles.isAppEventTrackerEnabled, XMediatorToggles.isAdOpportunityEventTrackerEnabled)

    // --- Debugging suite: the suite's configuration and stores, the services its
    // screens read, the shake detector and the health check's screen and badge. ---

    val debuggingSuiteInitApi: DebuggingSuiteInitApi by lazy { retrofit.create(DebuggingSuiteInitApi::class.java) }

    /**
     * The partners of the init answer, as the X3M integration report checks them.
     */
    val x3mNetworkRepository: Lazy<X3MNetworkRepository> = lazy { X3MInMemoryNetworkRepository() }

    /**
     * The partner networks and placements the suite's configuration describes.
     */
    val networkRepository: Lazy<NetworkRepository> = lazy { InMemoryNetworkRepository() }
    val placementRepository: Lazy<PlacementRepository> = lazy { InMemoryPlacementRepository() }

    val packageManagerService: Lazy<PackageManagerService> = lazy { PackageManagerService() }

    /**
     * The adapters' versions the app's manifest declares; read at init when the server asks.
     */
    val adapterVersionsCollector = AdapterVersionsLoader()

    val abTestServiceHolder: Lazy<ABTestService> = lazy { ABTestService(HybridABTestRepository(dataStore), DispatcherProvider()) }

    val mediationService: Lazy<MediationService> = lazy {
        MediationService(
            InMemoryMediationRepository(),
            ReflectionAdapterStatusMapperService(adapterVersionsCollector, DispatcherProvider()),
            DispatcherProvider(),
        )
    }

    val networkStatusService: Lazy<NetworkStatusService> = lazy {
        NetworkStatusService(
            x3mNetworkRepository.value,
            CacheNetworkStatusMapperService(
                ReflectionNetworkStatusMapperService(adapterVersionsCollector, DispatcherProvider()),
                listOf(MetaViaAdMobNetworkStatusProvider(DispatcherProvider())),
                DispatcherProvider(),
            ),
            DispatcherProvider(),
        )
    }

    /**
     * What init records for the suite (request, app details, result) and the suite's own
     * configuration, fetched when the suite opens.
     */
    val debuggingSuiteRepository: Lazy<DebuggingSuiteRepository> = lazy {
        DebuggingSuiteRepositoryDefault(
            networkRepository.value,
            x3mNetworkRepository.value,
            abTestServiceHolder.value,
            mediationService.value,
            debuggingSuiteInitApi,
            userPropertiesStore,
            DispatcherProvider(),
            packageManagerService.value,
            placementRepository.value,
        )
    }

    val selectedNetworkRepository: Lazy<SelectedNetworkRepository> = lazy { DataStoreSelectedNetworkRepository(dataStore) }

    val getSelectedNetwork: Lazy<GetSelectedNetwork> = lazy {
        GetSelectedNetwork(debuggingSuiteRepository.value, selectedNetworkRepository.value, networkStatusService.value)
    }

    val testingToolsService: Lazy<TestingToolsService> = lazy {
        TestingToolsService(x3mNetworkRepository.value, DefaultTestingToolsRepository())
    }

    val eventViewerRepository: Lazy<EventViewerRepository> = lazy { InMemoryEventViewerRepository() }

    /**
     * Records the ads' events for the event viewer, once the suite was opened or can be.
     */
    val saveViewerEvent: Lazy<SaveViewerEvent> = lazy {
        SaveViewerEvent(
            IdProvider.IdSupplier { UUID.randomUUID().toString() },
            eventViewerRepository.value,
            { canOpenDebuggingSuite() },
            debuggingSuiteRepository.value,
        )
    }

    val imageDownloader: Lazy<ImageDownloader> = lazy { OkHttpImageDownloader(okHttpClient, InMemoryImagesRepository()) }

    val testDeviceStore: TestDeviceStore by lazy { PreferencesTestDeviceStore(dataStore) }

    val qualityTestModeStore: LocalPreferencesStore by lazy { QualityTestModeStore(dataStore) }

    /**
     * The CMP screen reads the TCF vendor list from the GPP string when the server turns it on.
     */
    val isGPPTCFVendorList: Lazy<Boolean> = lazy { XMediatorToggles.isConsentGppStringEnabled }

    /**
     * The developer settings offer a new SDK id when the server turns it on.
     */
    val isXifaEnabled: Boolean get() = "xifa_enabled" in XMediatorToggles.all

    /**
     * The SDK's cookies (its servers' country and region), which the developer settings clear.
     */
    val cookieManager = CookieManager()

    fun removeCookies(): Boolean = cookieManager.cookieStore.removeAll()

    /**
     * Shows the suite's launch button on a shake; init starts it.
     */
    val gestureDetector: GestureDetector by lazy { OneShakeDetector(context, debuggingSuiteRepository.value) }

    /**
     * The partners of the last init answer, by the keys the health check's evidence uses.
     */
    val adapterRegistry = AdapterRegistry { initResponse?.partners.orEmpty() }

    /**
     * Raises the suite's launch button, with the health check's colour, when new issues appear;
     * the init makes it the health check's badge notifier once the suite is on.
     */
    val debuggingSuiteBadgeNotifier: HealthCheckBadgeNotifier by lazy {
        DefaultHealthCheckBadgeNotifier({ debuggingSuiteRepository.value.isLoomitScope() }, healthCheckSettingsRepository.value)
    }

    // --- end of the debugging suite's members ---

    /**
     * The debugging suite opens only when the mediation server turns it on.
     */
    fun canOpenDebuggingSuite(): Boolean = XMediatorToggles.isDebuggerSuiteEnabled

    // Banner and native ads: a new Banner of a placement and size, loading through the
    // placement's waterfall, and the pieces of a new native ad.
    val bannerRefreshTimerFactory by lazy { DefaultRefreshTimerFactory() }

    fun createBanner(placementId: String, size: Banner.Size, sdkInterface: SdkInterface): Banner =
        Banner(
            UUID.randomUUID().shortUuid(),
            placementId,
            size,
            context,
            createWaterfallRequestHandler(AdType.BANNER, BannerSize.from(size)),
            AdNotifierFactory(adEventTracker, ElapsedClock()),
            viewabilityConfigurationService,
            bannerRefreshTimerFactory,
            connectivityGate.value,
            { requestRetryBackoff },
            sdkInterface,
        )

    fun createNative(placementId: String, isCrossPromo: Boolean, sdkInterface: SdkInterface): Native =
        Native(
            placementId,
            isCrossPromo,
            sdkInterface,
            LoadDependencies(createWaterfallRequestHandler(AdType.NATIVE), AdNotifierFactory(adEventTracker, ElapsedClock())),
        )

    // Session stats, purchases and events: the session stats database with its
    // repositories, the tracker that feeds it from the ads shown, and the sender of the app's
    // tracked events to the mediation server.
    val sessionStatsDatabase: Lazy<SessionStatsDatabase> = lazy { SessionStatsDatabase.Factory.create(context) }

    val sessionStatsRepository by lazy { RoomSegmentationSessionStatsRepository(sessionStatsDatabase.value.getSessionStatsDao()) }

    val impressionEventRepository by lazy { RoomImpressionEventRepository(sessionStatsDatabase.value.getImpressionDao()) }

    val purchaseRepository by lazy { RoomPurchaseRepository(sessionStatsDatabase.value.getPurchaseDao()) }

    val segmentationStatsTracker by lazy {
        SegmentationStatsTracker(sessionTracker, { sessionStatsRepository }, { impressionEventRepository }, WallClock())
    }

    /**
     * The user context the mediation server last answered with (init or events), sent back with
     * the next init request.
     */
    @Volatile
    var userContext: UserContextPayload? = null

    val eventsApi: EventsApi by lazy { retrofit.create(EventsApi::class.java) }

    val eventsSender by lazy {
        EventsSender(
            { eventsApi },
            { context },
            { appKey },
            { InitSettingsMapper.map(initSettings).test },
            { consentRepository.value.getConsentInformation() },
            sessionTracker,
        )
    }

    // Health check: the repository of its events and issues, the user's badge setting,
    // the gate, the service the screens observe, the report publisher and the live collector
    // HealthCheck switches to once the gate enables it; the badge notifier is set by whoever shows
    // the badge.
    val healthCheckRepositoryHolder: Lazy<HealthCheckRepository> = lazy { InMemoryHealthCheckRepository() }

    val healthCheckSettingsRepository: Lazy<HealthCheckSettingsRepository> = lazy { DataStoreHealthCheckSettingsRepository(dataStore) }

    val healthCheckGateResolver: HealthCheckGateResolver by lazy { HealthCheckGateResolver(healthCheckRepositoryHolder.value) }

    val healthCheckServiceHolder: Lazy<HealthCheckService> = lazy {
        DefaultHealthCheckService(healthCheckRepositoryHolder.value, healthCheckGateResolver, healthCheckSettingsRepository.value)
    }

    val healthCheckReportService: HealthCheckReportService by lazy { DefaultHealthCheckReportService(WallClock()) }

    @Volatile
    var healthCheckBadgeNotifier: HealthCheckBadgeNotifier? = null

    fun createHealthCheckCollector(): HealthCheckCollector =
        DefaultHealthCheckCollector(
            healthCheckRepositoryHolder.value,
            HealthCheckAnalyzerFactory(consentRepository.value).create(context),
            WallClock(),
            healthCheckReportService,
        ) { healthCheckBadgeNotifier }

    const val SDK_VERSION = "1.174.1"
}
