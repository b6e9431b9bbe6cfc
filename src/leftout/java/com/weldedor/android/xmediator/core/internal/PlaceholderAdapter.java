/*
 * Implements the fullscreen, rewarded, native and banner adapter contracts without ever providing
 * an ad. Loading does nothing and readiness is always reported, but every attempt to display
 * fails. show reports PlaceholderShowError to the show listener, render returns the same error,
 * and getView yields no view. Listeners and the impression-aware flag are only stored so callers
 * can read them back.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;
import android.view.View;

import com.drabenex.xmediator.core.api.NativeView;
import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.domain.native_.NativeAdapter;
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView;
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public final class PlaceholderAdapter implements Loadable, Showable, Rewardable, NativeAdapter, BannerAdapter {
    public boolean networkImpressionAware;
    @Nullable
    public LoadableListener loadListener;
    @Nullable
    public AdapterShowListener showListener;
    @Nullable
    public RewardListener rewardListener;

    @Override
    public final void setView(@Nullable View nativeAppInstallAdView) {
    }

    @Override
    public final void show(@NotNull Activity activity) {
        // The listener is read into a local once, so the null check and the call use the same
        // listener. With no listener set, the failure is reported to nobody.
        AdapterShowListener showListener = this.showListener;
        if (showListener != null) {
            showListener.onFailedToShow(PlaceholderShowError.INSTANCE);
        }
    }

    @Override
    @Nullable
    public final View getView() {
        // Always returns null and logs a warning on every call.
        XMediatorLogger.INSTANCE.warning_brL6HTI(AdapterLogTags.category, () -> "try to set AdPromiseEmbeddable");
        return null;
    }

    @Override
    @Nullable
    public final Object render(@NotNull NativeView view, @Nullable String id,
            @NotNull Continuation<? super Either<? extends AdapterShowError, NativeAdapterView>> continuation) {
        // Returns the error at once without suspending, so the continuation is never used.
        return EitherKt.error(PlaceholderShowError.INSTANCE);
    }

    @Override
    public final boolean isReady() {
        // Always true even though load does nothing, so callers that check readiness go straight
        // to show or render and get the failure there.
        return true;
    }

    @Override
    @Nullable
    public final LoadableListener getLoadListener() {
        return this.loadListener;
    }

    @Override
    public final void setLoadListener(@Nullable LoadableListener loadableListener) {
        this.loadListener = loadableListener;
    }

    @Override
    public final boolean getNetworkImpressionAware() {
        return this.networkImpressionAware;
    }

    @Override
    public final void setNetworkImpressionAware(boolean networkImpressionAware) {
        this.networkImpressionAware = networkImpressionAware;
    }

    @Override
    @Nullable
    public final AdapterShowListener getShowListener() {
        return this.showListener;
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener adapterShowListener) {
        this.showListener = adapterShowListener;
    }

    @Override
    @Nullable
    public final RewardListener getRewardListener() {
        return this.rewardListener;
    }

    @Override
    public final void setRewardListener(@Nullable RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public final void load() {
    }

    @Override
    public final void destroy() {
    }
}
