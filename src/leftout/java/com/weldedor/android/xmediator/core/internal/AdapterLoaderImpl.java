/*
 * AdLoader that hands loading straight to the adapter config. It passes the configuration's
 * params, the application, the weak activity reference and the caller's continuation, and returns
 * whatever adapterConfig.load returns.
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

public final class AdapterLoaderImpl implements AdLoader {
	@Nullable
	@Override
	public final Object loadAd(@NotNull AdapterConfig adapterConfig, @NotNull WaterfallAdapterConfiguration adapterConfiguration, @NotNull Application application, @NotNull WeakReference<Activity> activityReference, @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> completion) {
		// The completion is cast to ContinuationImpl, so any other Continuation implementation fails here with
		// ClassCastException.
		return adapterConfig.load(adapterConfiguration.params, application, activityReference, (ContinuationImpl) completion);
	}
}
