/*
 * Serves banner ads one at a time from an ExpiringQueue of LoadSuccessEvent items and keeps the ad
 * most recently taken as the current one. The constructor records the initial MediationLoadResult
 * and starts with an EmptyLoadable, so getLoadable returns that EmptyLoadable until consume takes
 * something from the queue. Each consume call notifies the MetricsTracker first and then polls the
 * queue. A hit replaces both the loadable and the current ad. An empty queue leaves both unchanged
 * and logs a warning under the ad-repository tag.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class BannerAdPromise implements AdPromise {
    @NotNull
    public final ExpiringQueue cache;
    @NotNull
    public final MetricsTracker adSource;
    @NotNull
    public MediationLoadResult currentAd;
    @NotNull
    public Loadable loadable;

    @Override
    @NotNull
    public final Loadable getLoadable() {
        return this.loadable;
    }

    @Override
    @NotNull
    public final MediationLoadResult getCurrentAd() {
        return this.currentAd;
    }

    public BannerAdPromise(@NotNull ExpiringQueue cache, @NotNull MediationLoadResult loadResult, @NotNull MetricsTracker adSource) {
        // Dereferencing each argument throws NullPointerException here, at construction time,
        // rather than on first use.
        loadResult.getClass();
        adSource.getClass();
        this.cache = cache;
        this.adSource = adSource;
        this.currentAd = loadResult;
        // Starting with an EmptyLoadable means getLoadable and consume never return null before
        // the first successful poll.
        this.loadable = new EmptyLoadable();
    }

    @Override
    @NotNull
    public final Loadable consume() {
        // The tracker is marked before polling, so it counts the consume even when the queue turns
        // out to be empty.
        this.adSource.markConsumed();
        LoadSuccessEvent loadSuccessEvent = this.cache.poll();
        if (loadSuccessEvent != null) {
            // The loadable is copied out before the event's own consume runs, and the current ad
            // is updated after it.
            this.loadable = loadSuccessEvent.loadable;
            loadSuccessEvent.consume();
            this.currentAd = loadSuccessEvent.currentAd;
        } else {
            // When the queue is empty, the previous loadable and current ad stay in place and are
            // returned again. The warning text is built only when the logger invokes the supplier.
            XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
            Category.Companion category = Category.Companion;
            String str = AdRepoLogger.ADREPO_TAG;
            category.getClass();
            xMediatorLogger.warning_brL6HTI(str, new Function0() {
                @Override
                public final Object invoke() {
                    return BannerAdPromise.emptyCacheMessage();
                }
            });
        }
        return this.loadable;
    }

    public static final String emptyCacheMessage() {
        return "AdPromiseBanner Cache is empty when consuming";
    }
}
