/*
 * A process-wide singleton that holds SDK configuration in mutable public static fields. The
 * static initializer seeds them with defaults, and the PacingConfigProvider getters expose them.
 * waterfallFor picks per-ad-type tracking events from the current waterfall config. The other
 * getters return the fields as they stand, except getInitConfig, which maps the stored
 * InitSettings on each call. Because the fields are public and static, any assignment changes what
 * every later caller sees.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;

public final class XMediatorConfig implements PacingConfigProvider {
    static {
        XMediatorConfig instance = new XMediatorConfig();
        INSTANCE = instance;

        // Defaults are assigned here so every @NotNull static field is set before any getter runs;
        // sources and tracker stay null unless assigned.
        WaterfallConfig waterfallConfigValue = new WaterfallConfig(null,
                new WaterfallDefaults(CollectionsKt.emptyList(),1,5000L,false)
        );

        retryPolicy = new RetryPolicy(5000L, 5000L, 10_000L);
        cacheExpiry = new CacheExpiry(24, 168);
        adNetworks = CollectionsKt.emptyList();
        // The init and request backoffs differ only in their first argument, 5000 versus 2000.
        initRetryBackoff = new RetryConfig.Enabled(5000, 2.0f, 120000);
        requestRetryBackoff = new RetryConfig.Enabled(2000, 2.0f, 120000);
        initSettings = new InitSettings(null,null,null,null,false,false,63, null);
        privacySettings = new PrivacySettings(CollectionsKt.emptyList(), null, null, null);
        waterfallConfig = waterfallConfigValue;

    }
    @NotNull
    public final TrackingPolicy waterfallFor(@NotNull AdType adType) {
        // A null trackingEvents, or a null list for the given ad type, falls back to
        // DefaultTrackingPolicy. For example, BANNER with trackingEvents.banner null yields the
        // default even when other ad types have lists.
        AdTypeTrackingEvents trackingEvents = waterfallConfig.trackingEvents;
        if (trackingEvents != null) {
            List<TrackingEvent> list;
            switch (adType) {
                case APP_OPEN:
                    list = trackingEvents.appOpen;
                    break;
                case BANNER:
                    list = trackingEvents.banner;
                    break;
                case INTERSTITIAL:
                    list = trackingEvents.interstitial;
                    break;
                case REWARDED:
                    list = trackingEvents.rewarded;
                    break;
                case NATIVE:
                    list = trackingEvents.nativeAd;
                    break;
                // Any AdType constant other than the five handled above goes to
                // WhenBranches.unreachable.
                default:
                    throw new NoWhenBranchMatchedException();
            }
            if (list != null) {
                return new ConfiguredTrackingPolicy(list);
            }
        }
        return new DefaultTrackingPolicy();
    }
    @NotNull
    public static final XMediatorConfig INSTANCE;

    @NotNull
    public static WaterfallConfig waterfallConfig;

    @NotNull
    public static InitSettings initSettings;

    @NotNull
    public static PrivacySettings privacySettings;

    @NotNull
    public static CacheExpiry cacheExpiry;

    @NotNull
    public static RetryPolicy retryPolicy;

    @NotNull
    public static List<AdQualityConfig> adNetworks;

    @NotNull
    public static RetryConfig.Enabled initRetryBackoff;

    @NotNull
    public static RetryConfig.Enabled requestRetryBackoff;

    /**
     * Neither sources nor tracker is set in the static initializer, so both start as null.
     */
    @Nullable
    public static List<ABTestGroup> sources;
    @Nullable
    public static TrackerConfig tracker;

    @Override
    @NotNull
    public PrivacySettings getPrivacySettings() {
        return privacySettings;
    }

    @Override
    @NotNull
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }


    @NotNull
    public List<AdQualityConfig> getAdNetworks() {
        return adNetworks;
    }



    @Override
    @NotNull
    public InitConfig getInitConfig() {
        // Maps the current initSettings on every call, so a reassigned initSettings shows up the
        // next time this is called.
        return InitSettingsMapper.map(initSettings);
    }
}
