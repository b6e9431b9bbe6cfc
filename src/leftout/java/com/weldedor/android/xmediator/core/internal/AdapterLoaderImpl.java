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

import unnamed.d73;
import unnamed.i73;

public final class AdapterLoaderImpl implements AdLoader {
	@Nullable
	@Override
	public final Object loadAd(@NotNull AdapterConfig adapterConfig, @NotNull WaterfallAdapterConfiguration adapterConfiguration, @NotNull Application application, @NotNull WeakReference<Activity> activityReference, @NotNull d73<? super Either<? extends AdapterLoadError, ? extends Loadable>> completion) {
		// The completion is cast to i73, so any other d73 implementation fails here with
		// ClassCastException.
		return adapterConfig.load(adapterConfiguration.params, application, activityReference, (i73) completion);
	}
}
