/*
 * Implements AdLoader by handing a load request straight to the adapter. It passes only the
 * configuration's params, the application context, the weak activity reference and the caller's
 * continuation, and returns adapter.load's value unchanged.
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
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdapterLoadDelegate implements AdLoader {
    @Override
    @Nullable
    public final Object loadAd(@NotNull AdapterConfig adapter, @NotNull WaterfallAdapterConfiguration configuration, @NotNull Application applicationContext, @NotNull WeakReference<Activity> activityReference, @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation) {
        // The weak reference is passed as is, so the adapter has to cope with an activity that has
        // already been collected.
        return adapter.load(configuration.params, applicationContext, activityReference, (ContinuationImpl) continuation);
    }
}
