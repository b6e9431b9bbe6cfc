/*
 * Builds one ad request per call to createAdRequest from long-lived collaborators that the
 * constructor stores. Each call maps the ad format to an AdType and reads the primary and
 * secondary flags from the global pacing config. It wraps them with the stored services in a new
 * WaterfallRequestFactory, then hands that factory to AdRequestImpl. The fetcher is either the
 * test-mode waterfall repository or the primary one, chosen by the developer test-mode flag at
 * that moment. Nothing is cached between calls, so every request gets fresh factories while
 * sharing the injected repositories.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestModeWaterfallRepository;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdRequestCreator implements RequestFactory {
    public final ABTestService abTestService;
    public final ConsentSettings consentSettings;
    public final AdFetcher primaryRepository;
    public final DispatcherProvider dispatcherProvider;
    public final ListenerRegistry listenerRegistry;
    public final SessionProvider sessionProvider;
    public final CacheRepository cacheRepository;
    public final AdFetcher testModeRepository;
    /**
     * Filled from a parameter declared as TimeProvider and passed both to AdRequestImpl and to
     * AppConfigs.buildConfig, so the config and the request use the same TTL source.
     */
    public final TtlProvider ttlProvider;
    public final AdPlacementHelper adPlacementHelper;
    /**
     * Always the XMediatorConfig singleton rather than an injected value, so tests cannot swap it
     * through the constructor.
     */
    public final PacingConfigProvider pacingConfigProvider;
    public final DefaultStatsRepository statsRepository;
    public final StatsProvider statsProvider;
    public final SuspendableTask suspendableTask;
    /**
     * Holds the SessionTracker argument, which the waterfall factory receives as its time source.
     */
    public final TimeProvider2 timeProvider2;
    public final UserPropertiesStore userPropertiesStore;
    public final AppDetails appDetails;

    public AdRequestCreator(@NotNull AdFetcher primaryRepository2, @NotNull TestModeWaterfallRepository testModeWaterfallRepository, @NotNull DispatcherProvider dispatcherProvider2, @NotNull TimeProvider ttlProvider2, @NotNull DefaultStatsRepository defaultStatsRepository, @NotNull AppDetails appDetails2, @NotNull SuspendableTask suspendableTask2, @NotNull UserPropertiesStore userPropertiesStore2, @NotNull AdPlacementHelper adPlacementHelper2, @NotNull DefaultConsentSettings consentSettings2, @NotNull GlobalStatService globalStatService, @NotNull CacheRepository cacheRepository2, @NotNull ListenerRegistry listenerRegistry2, @NotNull SessionTracker sessionTracker, @NotNull SessionProvider sessionProvider2, @NotNull ABTestService abTestService) {
        // Collaborators are copied into fields unchanged; the constructor does no validation and
        // starts no work, so it is cheap to build.
        XMediatorConfig instance = XMediatorConfig.INSTANCE;
        AdFetcher primaryRepository3 = primaryRepository2;
        this.primaryRepository = primaryRepository3;
        AdFetcher testModeWaterfallRepository2 = testModeWaterfallRepository;
        this.testModeRepository = testModeWaterfallRepository2;
        DispatcherProvider dispatcherProvider3 = dispatcherProvider2;
        this.dispatcherProvider = dispatcherProvider3;
        TtlProvider ttlProvider3 = ttlProvider2;
        this.ttlProvider = ttlProvider3;
        AppDetails appDetails3 = appDetails2;
        this.appDetails = appDetails3;
        SuspendableTask suspendableTask3 = suspendableTask2;
        this.suspendableTask = suspendableTask3;
        UserPropertiesStore userPropertiesStore3 = userPropertiesStore2;
        this.userPropertiesStore = userPropertiesStore3;
        AdPlacementHelper adPlacementHelper3 = adPlacementHelper2;
        this.adPlacementHelper = adPlacementHelper3;
        ConsentSettings consentSettings3 = consentSettings2;
        this.consentSettings = consentSettings3;
        XMediatorConfig xMediatorConfig = instance;
        this.pacingConfigProvider = xMediatorConfig;
        StatsProvider statsProvider2 = globalStatService;
        this.statsProvider = statsProvider2;
        DefaultStatsRepository defaultStatsRepository2 = defaultStatsRepository;
        this.statsRepository = defaultStatsRepository2;
        CacheRepository cacheRepository3 = cacheRepository2;
        this.cacheRepository = cacheRepository3;
        ListenerRegistry listenerRegistry3 = listenerRegistry2;
        this.listenerRegistry = listenerRegistry3;
        TimeProvider2 sessionTracker2 = sessionTracker;
        this.timeProvider2 = sessionTracker2;
        SessionProvider sessionProvider3 = sessionProvider2;
        this.sessionProvider = sessionProvider3;
        ABTestService aBTestService = abTestService;
        this.abTestService = aBTestService;
    }

    @Override
    @NotNull
    public final AdRequestImpl createAdRequest(@NotNull String str, @NotNull String str2, @NotNull TrackingNotifier trackingNotifier, @Nullable Banner.Size size, @NotNull AdFormat adType) {
        AdType type = AdFormatMapper.toAdType(adType);
        boolean primaryEnabled = this.pacingConfigProvider.getConfig().primaryEnabled;
        boolean secondaryEnabled = this.pacingConfigProvider.getConfig().secondaryEnabled;
        // A new counts factory per request, reading the shared cache repository, so instance
        // counts reflect the cache when the waterfall is built.
        AdInstanceCountsFactory adInstanceCountsFactory = new AdInstanceCountsFactory(this.cacheRepository);
        DefaultValues defaultValues = DefaultValues.INSTANCE;
        WaterfallRequestFactory waterfallRequestFactory = new WaterfallRequestFactory(str, type, primaryEnabled, secondaryEnabled, this.timeProvider2, this.appDetails, this.suspendableTask, this.userPropertiesStore, this.adPlacementHelper, size, this.consentSettings, this.statsProvider, adInstanceCountsFactory, defaultValues, this.listenerRegistry, this.sessionProvider, this.abTestService);
        AtomicBoolean initialized = AppConfigs.initialized;
        // Test mode is checked on each call, so toggling it affects only requests created
        // afterwards. Two separate AdInstanceFactory objects are built, one inside the config and
        // one for the request, and both write to the same statsRepository.
        return new AdRequestImpl(str, waterfallRequestFactory, DeveloperSettingsHelper.INSTANCE.getTestModeEnabled() ? this.testModeRepository : this.primaryRepository, this.dispatcherProvider, this.ttlProvider, this.statsRepository, str2, trackingNotifier, AdFormatMapper.toAdType(adType), AppConfigs.buildConfig(this.ttlProvider, str2, adType, size, DefaultFilter.INSTANCE, new AdInstanceFactory(this.statsRepository)), new AdInstanceFactory(this.statsRepository));
    }
}
