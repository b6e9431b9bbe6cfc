/*
 * Builds a new WaterfallAdLoader for a banner placement on each create call. create reads the test
 * and verbose flags from the shared AdapterSettings2 settings. It packs them with the placement
 * id, ad type, banner size and the stored providers into a WaterfallRequest, then hands that
 * request to the loader. The one choice made per call is which waterfall repository the loader
 * receives, based on the developer test mode flag read at that moment. All fields are final and
 * set once in the constructor.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestModeWaterfallRepository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerAdapter2
		implements
		WaterfallAdLoaderFactory { 
    public final WaterfallRepository waterfallRepository;
    /**
     * Typed as WaterfallRepository, but the constructor takes a TestModeWaterfallRepository for
     * it, and create uses it only when test mode is on.
     */
    public final WaterfallRepository testModeWaterfallRepository;
    public final CoroutineContextHolder contextHolder;
    public final Clock clock;
    public final SessionSettingsSource sessionSettingsSource;
    public final ConsentSettings consentSettings;
    public final DeviceInfoProvider2 deviceInfoProvider;
    public final UserPropertiesHolder userPropertiesHolder;
    public final InstanceProvider instanceProvider;
    public final EventCollector eventCollector;
    public final RequestParamsProvider requestParamsProvider;
    public final ContextProvider contextProvider;
    public final ActivityProvider activityProvider;
    /**
     * Filled from AdapterSettings2.INSTANCE, not from a constructor argument, so every instance
     * reads the same settings object.
     */
    public final DebuggingSettingsProvider settings;
    public final Identifiable identifiable;
    public final SessionProvider sessionProvider;
    public final ABTestService abTestService;

    public BannerAdapter2(
            @NotNull WaterfallRepository waterfallRepository,
            @NotNull TestModeWaterfallRepository testModeWaterfallRepository,
            @NotNull CoroutineContextHolder contextHolder,
            @NotNull DefaultClock clock,
            @NotNull SessionSettingsSource sessionSettingsSource,
            @NotNull ConsentSettings consentSettings,
            @NotNull DeviceInfoProvider2 deviceInfoProvider,
            @NotNull UserPropertiesHolder userPropertiesHolder,
            @NotNull InstanceProvider instanceProvider,
            @NotNull DefaultEventCollector eventCollector,
            @NotNull DefaultRequestParamsProvider requestParamsProvider,
            @NotNull ContextProvider contextProvider,
            @NotNull ActivityProvider activityProvider,
            @NotNull DefaultIdentifiable identifiable,
            @NotNull SessionProvider sessionProvider,
            @NotNull ABTestService abTestService
    ) {
		AdapterSettings2 adapterSettings2 = AdapterSettings2.INSTANCE;
        this.waterfallRepository = waterfallRepository;
        this.testModeWaterfallRepository = testModeWaterfallRepository;
        this.contextHolder = contextHolder;
        this.clock = clock;
        this.sessionSettingsSource = sessionSettingsSource;
        this.consentSettings = consentSettings;
        this.deviceInfoProvider = deviceInfoProvider;
        this.userPropertiesHolder = userPropertiesHolder;
        this.instanceProvider = instanceProvider;
        this.eventCollector = eventCollector;
        this.requestParamsProvider = requestParamsProvider;
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
        this.settings = adapterSettings2;
        this.identifiable = identifiable;
        this.sessionProvider = sessionProvider;
        this.abTestService = abTestService;
    }

	/**
	 * adOwner decides the ad type through AdFormats.adTypeOf, which is called again when the
	 * loader is built. bannerSize may be null and goes unchanged to both the request and the
	 * banner ad built by DependencyContainer.
	 */
	@Override
	@NotNull public final WaterfallAdLoader create(@NotNull String placementId, @NotNull String adUnitId, @NotNull LoadParams params, @Nullable Banner.Size bannerSize, @NotNull AdOwner adOwner) {
		AdType adType = AdFormats.adTypeOf(adOwner);
		// Both flags are read on each create, so a settings change affects only loaders created
		// afterwards, not requests already built.
		boolean test = this.settings.getSettings().test;
		boolean verbose = this.settings.getSettings().verbose;
		// contextProvider is wrapped in a new ContextProviderAdapter and RequestDefaults.INSTANCE
		// is passed alongside it; the rest comes straight from fields or arguments.
		WaterfallRequest request = 
				new WaterfallRequest(
						placementId,
						adType,
						test,
						verbose,
						this.identifiable,
						this.consentSettings,
						this.deviceInfoProvider,
						this.userPropertiesHolder,
						this.instanceProvider,
						bannerSize,
						this.eventCollector,
						this.requestParamsProvider,
						new ContextProviderAdapter(this.contextProvider),
						RequestDefaults.INSTANCE,
						this.activityProvider,
						this.sessionProvider,
						this.abTestService
				);
		
		// Test mode loads the waterfall from the test mode repository instead of the regular one
		boolean currentMode = DeveloperSettingsHelper.INSTANCE.getTestModeEnabled();
		if(!currentMode){
			// Besides the regular repository, the loader gets a banner ad from DependencyContainer
			// and two separately created AdLoadRepository objects over sessionSettingsSource, one
			// built inside that call and one passed directly.
			return new WaterfallAdLoader(
					placementId,
					request,
					this.waterfallRepository,
					this.contextHolder,
					this.clock,
					this.sessionSettingsSource,
					adUnitId,
					params,
					AdFormats.adTypeOf(adOwner),
					DependencyContainer.createBannerAd(this.clock, adUnitId, adOwner, bannerSize, BannerLoadDefaults.INSTANCE, new AdLoadRepository(sessionSettingsSource)),
					new AdLoadRepository(this.sessionSettingsSource)
			);
		}
		// Same arguments as the other branch except the repository, which here is
		// testModeWaterfallRepository.
		return new WaterfallAdLoader(
				placementId,
				request,
				this.testModeWaterfallRepository,
				this.contextHolder,
				this.clock,
				this.sessionSettingsSource,
				adUnitId,
				params,
				AdFormats.adTypeOf(adOwner),
				DependencyContainer.createBannerAd(this.clock, adUnitId, adOwner, bannerSize, BannerLoadDefaults.INSTANCE, new AdLoadRepository(sessionSettingsSource)),
				new AdLoadRepository(
						this.sessionSettingsSource)
		);
	}
}
