/*
 * Loads an ad by delegating to the adapter configuration's own load method. It passes the
 * waterfall entry's params, the application and the activity reference, and returns whatever that
 * call returns.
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

public final class AdapterLoader implements AdLoader {
    @Override
    @Nullable
    public final Object loadAd(@NotNull AdapterConfig adapterConfig, @NotNull WaterfallAdapterConfiguration waterfallAdapterConfiguration, @NotNull Application application, @NotNull WeakReference<Activity> weakReference, @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation) {
        // The activity stays wrapped in a WeakReference, so this path never holds it strongly.
        return adapterConfig.load(waterfallAdapterConfiguration.params, application, weakReference, (ContinuationImpl) continuation);
    }
}
