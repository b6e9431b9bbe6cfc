/*
 * Loads one ad through an adapter for a waterfall entry, as a suspending call whose outcome is
 * either an AdapterLoadError or a Loadable.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;
import android.app.Application;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface AdLoader {
    /**
     * The activity comes through a WeakReference, so a loader does not keep it alive and must
     * expect get() to return null once it is gone.
     */
    @Nullable
    Object loadAd(
            @NotNull AdapterConfig adapterConfig,
            @NotNull WaterfallAdapterConfiguration waterfallAdapterConfiguration,
            @NotNull Application application,
            @NotNull WeakReference<Activity> currentActivityRef,
            @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation);
}
