/*
 * Builds a WaterfallAdRequest for one ad space, placement and ad type, using collaborators fixed
 * at construction. Each createAdRequest call reads the current init settings, tracker and privacy
 * settings from XMediatorConfig. It combines them with the cached config source and the resolver
 * for the ad type into a ConfigResolver, and wraps everything in a WaterfallRequestFactory. It
 * then picks the normal or the test-mode fetcher and assembles the request around them. The fields
 * are never reassigned after construction and are shared by every request this factory creates.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestModeWaterfallRepository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdRequestFactory implements RequestFactory {

    @NotNull
    public final AdFetcher2 adProvider;

    /**
     * Fetcher used instead of adProvider whenever developer settings report test mode at the
     * moment a request is built; the constructor receives it as a TestModeWaterfallRepository.
     */
    @NotNull
    public final AdFetcher2 testModeAdProvider;

    @NotNull
    public final DispatcherProvider dispatcherProvider;

    @NotNull
    public final TtlProvider ttlProvider;

    @NotNull
    public final DefaultStatsRepository statsRepository;

    @NotNull
    public final AppDetails appDetails;

    @NotNull
    public final SuspendableTask suspendableTask;

    @NotNull
    public final UserPropertiesStore userPropertiesStore;

    @NotNull
    public final AdRequestInfo adRequestInfo;

    @NotNull
    public final ConsentSettings consentSettings;

    @NotNull
    public final StatsProvider statsProvider;

    @NotNull
    public final CacheRepository cacheRepository;

    @NotNull
    public final ListenerRegistry listenerRegistry;

    @NotNull
    public final TimeProvider2 timeProvider;

    @NotNull
    public final SessionProvider sessionProvider;

    /**
     * Always the XMediatorConfig singleton rather than a constructor argument, so it can only be
     * changed by changing the singleton.
     */
    @NotNull
    public final XMediatorConfig config;

    @NotNull
    public final ABTestService abTestService;

    /**
     * Stores each dependency as given; the concrete parameter types (DefaultTtlProvider,
     * DefaultConsentSettings, GlobalStatService, DefaultTimeProvider) are kept only as the broader
     * field types.
     */
    public AdRequestFactory(
            @NotNull AdFetcher2 adProvider,
            @NotNull TestModeWaterfallRepository testModeAdProvider,
            @NotNull DispatcherProvider dispatcherProvider,
            @NotNull DefaultTtlProvider ttlProvider,
            @NotNull DefaultStatsRepository statsRepository,
            @NotNull AppDetails appDetails,
            @NotNull SuspendableTask suspendableTask,
            @NotNull UserPropertiesStore userPropertiesStore,
            @NotNull AdRequestInfo adRequestInfo,
            @NotNull DefaultConsentSettings consentSettings,
            @NotNull GlobalStatService statsProvider,
            @NotNull CacheRepository cacheRepository,
            @NotNull ListenerRegistry listenerRegistry,
            @NotNull DefaultTimeProvider timeProvider,
            @NotNull SessionProvider sessionProvider,
            @NotNull ABTestService abTestService
    ) {
        this.adProvider = adProvider;
        this.testModeAdProvider = testModeAdProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.ttlProvider = ttlProvider;
        this.statsRepository = statsRepository;
        this.appDetails = appDetails;
        this.suspendableTask = suspendableTask;
        this.userPropertiesStore = userPropertiesStore;
        this.adRequestInfo = adRequestInfo;
        this.consentSettings = consentSettings;
        this.statsProvider = statsProvider;
        this.cacheRepository = cacheRepository;
        this.listenerRegistry = listenerRegistry;
        this.timeProvider = timeProvider;
        this.config = XMediatorConfig.INSTANCE;
        this.sessionProvider = sessionProvider;
        this.abTestService = abTestService;
    }

    @NotNull
    @Override
    public final WaterfallAdRequest createAdRequest(
            @NotNull String adSpaceId,
            @NotNull String placement,
            @NotNull TrackingNotifier trackingNotifier,
            @Nullable Banner.Size size,
            @NotNull AdType2 adTypeValue
    ) {
        // The mapped type goes into the WaterfallRequestFactory; the returned request receives its
        // own second mapping of the same adTypeValue.
        AdType adType = AdTypeMapper.toAdType(adTypeValue);
        // Init settings are mapped once per flag and read at call time, so a change to
        // XMediatorConfig.initSettings takes effect on the next request built.
        boolean testEnabled = InitSettingsMapper.map(XMediatorConfig.initSettings).testMode;
        boolean debugModeEnabled = InitSettingsMapper.map(XMediatorConfig.initSettings).debugEnabled;
        TimeProvider2 timeProvider = this.timeProvider;
        AppDetails appDetails = this.appDetails;
        SuspendableTask suspendableTask = this.suspendableTask;
        UserPropertiesStore userPropertiesStore = this.userPropertiesStore;
        ConsentSettings consent = this.consentSettings;
        StatsProvider statsProvider = this.statsProvider;
        // A fresh AdInstanceCountsFactory is made per request, but it reads the shared
        // cacheRepository.
        AdInstanceCountsFactory adInstanceCountsFactory = new AdInstanceCountsFactory(cacheRepository);
        TrackerConfig tracker = XMediatorConfig.tracker;
        // analyticsConfig is null when no tracker is configured; ConfigResolver receives it
        // together with the analytics config from the privacy settings.
        AnalyticsConfig analyticsConfig = tracker != null ? tracker.analyticsConfig : null;
        // The config source is looked up by ad type here and looked up again for the
        // ConfigResolverHolder passed to the request source below.
        AdConfigSource sdkSettingsSource = cacheRepository.getConfigSource(adTypeValue);
        AdResolver configurationFetcher = AdRequestSourceFactory.adResolvers.forAdType(adTypeValue);
        ConfigResolver configResolver = new ConfigResolver(
                XMediatorConfig.privacySettings.analyticsConfig,
                analyticsConfig,
                sdkSettingsSource,
                configurationFetcher
        );

        WaterfallRequestFactory requestFactory = new WaterfallRequestFactory(
                adSpaceId,
                adType,
                testEnabled,
                debugModeEnabled,
                timeProvider,
                appDetails,
                suspendableTask,
                userPropertiesStore,
                adRequestInfo,
                size,
                consent,
                statsProvider,
                adInstanceCountsFactory,
                configResolver,
                listenerRegistry,
                sessionProvider,
                abTestService);
        // This choice comes from DeveloperSettingsHelper and is made independently of the
        // testEnabled flag read from the init settings above.
        AdFetcher2 adProvider = DeveloperSettingsHelper.INSTANCE.getTestModeEnabled() ?
                testModeAdProvider : this.adProvider;
        // The request gets a source built from the same ttlProvider, placement, type and size,
        // plus two separate AdRequestLogger instances over the same statsRepository.
        return new WaterfallAdRequest(
                adSpaceId,
                requestFactory,
                adProvider,
                dispatcherProvider,
                ttlProvider,
                statsRepository,
                placement,
                trackingNotifier,
                AdTypeMapper.toAdType(adTypeValue),
                AdRequestSourceFactory.create(
                        ttlProvider,
                        placement,
                        adTypeValue,
                        size,
                        new ConfigResolverHolder(cacheRepository.getConfigSource(adTypeValue)),
                        new AdRequestLogger(statsRepository)
                ),
                new AdRequestLogger(statsRepository)
        );
    }
}
