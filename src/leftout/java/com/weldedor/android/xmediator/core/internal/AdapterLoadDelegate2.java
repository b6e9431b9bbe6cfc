/*
 * Implements AdapterLoader2 by handing an ad load straight to the adapter configuration. It passes
 * the waterfall entry's params, the application and a weak activity reference, and returns
 * whatever that suspending load returns.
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

public final class AdapterLoadDelegate2 implements AdapterLoader2 {
    @Override
    @Nullable
    public final Object loadAd(@NotNull AdapterConfig adapterConfig, @NotNull WaterfallAdapterConfiguration waterfallAdapterConfig, @NotNull Application application, @NotNull WeakReference<Activity> activityRef, @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation) {
        // The continuation is cast to ContinuationImpl, so it must be that type or the cast
        // throws.
        return adapterConfig.load(waterfallAdapterConfig.params, application, activityRef, (ContinuationImpl) continuation);
    }
}
