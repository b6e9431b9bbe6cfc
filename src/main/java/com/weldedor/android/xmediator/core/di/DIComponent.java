/*
 * Builds the SDK's public services and ad entry points by wiring their collaborators together.
 * Every provide method creates new objects on each call, so callers that need one shared instance
 * must keep the result. App-open, interstitial and rewarded ads follow one chain: a fullscreen
 * notifier, a type-specific wrapper factory, an AutoLoadingAdFactory given the connectivity gate,
 * and FullscreenAds over it. Native ads use the connectivity gate without auto-loading, banners do
 * not use it, and the gate is read from AppConfigs at the time of the call.
 */
package com.weldedor.android.xmediator.core.di;

import com.drabenex.xmediator.core.api.EventTracker;
import com.drabenex.xmediator.core.api.UserPropertiesService;
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService;
import com.weldedor.android.xmediator.core.api.AppOpenAds;
import com.weldedor.android.xmediator.core.api.BannerAds;
import com.weldedor.android.xmediator.core.api.InterstitialAds;
import com.weldedor.android.xmediator.core.api.NativeAds;
import com.weldedor.android.xmediator.core.api.RewardedAds;
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier;
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory;
import com.weldedor.android.xmediator.core.fullscreen.AppOpenFullscreenWrapperFactory;
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingAdFactory;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier;
import com.weldedor.android.xmediator.core.fullscreen.InterstitialFullscreenWrapperFactory;
import com.weldedor.android.xmediator.core.fullscreen.RewardedFullscreenWrapperFactory;
import com.weldedor.android.xmediator.core.internal.AppConfigs;
import com.weldedor.android.xmediator.core.internal.DispatcherProvider;
import com.weldedor.android.xmediator.core.internal.UserPropertiesStore;
import com.weldedor.android.xmediator.core.nativeads.NativeEventNotifier;
import com.weldedor.android.xmediator.core.nativeads.NativeWrapperFactory;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import kotlin.LazyKt;
import kotlin.Lazy;

public final class DIComponent {

    /**
     * Single shared instance through which the provide methods are reached.
     */
    @NotNull
    public static final DIComponent INSTANCE = new DIComponent();

    /**
     * Built from the lambda below, which creates a DispatcherProvider; provideCMPProviderService
     * obtains it through getValue().
     */
    @NotNull
    public static final Lazy cmpSettings$delegate = LazyKt.lazy(DIComponent::cmpSettings_delegate$lambda$0);

    public static final DispatcherProvider cmpSettings_delegate$lambda$0() {
        return new DispatcherProvider();
    }

    @NotNull
    public final EventTracker provideEventTracker() {
        // Each tracker gets a config freshly built by AppConfigs.createEventTrackerConfig at call
        // time.
        return new EventTracker(AppConfigs.createEventTrackerConfig());
    }

    @NotNull
    public final UserPropertiesService provideUserPropertiesService() {
        AtomicBoolean initialized = AppConfigs.initialized;
        // The store is a static field of AppConfigs, so every service returned here works on the
        // same user properties store.
        UserPropertiesStore userPropertiesStore = AppConfigs.userPropertiesStore;
        return new UserPropertiesService(userPropertiesStore);
    }

    @NotNull
    public final AppOpenAds provideAppOpenAds() {
        // This one notifier goes to both the wrapper factory and the returned AppOpenAds, so both
        // sides work on the same notifier; another call gets a separate one.
        FullscreenEventNotifier notifier = new FullscreenEventNotifier<>();
        AppOpenFullscreenWrapperFactory wrapper = new AppOpenFullscreenWrapperFactory(notifier);
        AtomicBoolean initialized = AppConfigs.initialized;
        // The connectivity gate is fetched through getValue() at this call, and the built ad
        // object keeps what was returned then.
        AutoLoadingAdFactory autoLoad = new AutoLoadingAdFactory(wrapper, AppConfigs.connectivityGate.getValue());
        return new AppOpenAds(notifier, new FullscreenAds(autoLoad));
    }

    @NotNull
    public final InterstitialAds provideInterstitialAds() {
        FullscreenEventNotifier notifier = new FullscreenEventNotifier<>();
        InterstitialFullscreenWrapperFactory wrapper = new InterstitialFullscreenWrapperFactory(notifier);
        AtomicBoolean initialized = AppConfigs.initialized;
        AutoLoadingAdFactory autoLoad = new AutoLoadingAdFactory(wrapper, AppConfigs.connectivityGate.getValue());
        // Same wiring as provideAppOpenAds, differing only in the interstitial wrapper factory and
        // the returned type.
        return new InterstitialAds(notifier, new FullscreenAds(autoLoad));
    }

    @NotNull
    public final RewardedAds provideRewardedAds() {
        FullscreenEventNotifier notifier = new FullscreenEventNotifier<>();
        RewardedFullscreenWrapperFactory wrapper = new RewardedFullscreenWrapperFactory(notifier);
        AtomicBoolean initialized = AppConfigs.initialized;
        AutoLoadingAdFactory autoLoad = new AutoLoadingAdFactory(wrapper, AppConfigs.connectivityGate.getValue());
        // Same wiring again, with the rewarded wrapper factory and RewardedAds as the result.
        return new RewardedAds(notifier, new FullscreenAds(autoLoad));
    }

    @NotNull
    public final NativeAds provideNativeAds() {
        NativeEventNotifier notifier = new NativeEventNotifier();
        AtomicBoolean initialized = AppConfigs.initialized;
        // Native wrappers receive the connectivity gate directly, since there is no
        // AutoLoadingAdFactory step for native ads.
        NativeWrapperFactory wrapper = new NativeWrapperFactory(notifier, AppConfigs.connectivityGate.getValue());
        return new NativeAds(notifier, wrapper);
    }

    @NotNull
    public final BannerAds provideBannerAds() {
        BannerEventNotifier notifier = new BannerEventNotifier();
        BannerWrapperFactory wrapper = new BannerWrapperFactory(notifier);
        // Banners get only a notifier and a wrapper factory, with no connectivity gate.
        return new BannerAds(notifier, wrapper);
    }

    @NotNull
    public final CMPProviderService provideCMPProviderService() {
        // Pairs the shared CMP provider registry with the DispatcherProvider taken from the
        // delegate.
        return new CMPProviderService(AppConfigs.cmpProviderRegistry, (DispatcherProvider) cmpSettings$delegate.getValue());
    }
}
