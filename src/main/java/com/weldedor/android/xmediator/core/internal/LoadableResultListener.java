/*
 * Turns a Loadable's load callbacks into a single resumption of the waiting continuation. Every
 * callback first calls setLoadListener(null) on the loadable. It then resumes with a success that
 * pairs the loadable with its AdapterLoadInfo, or with an error that carries the AdapterLoadError
 * unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import kotlin.TuplesKt;
import kotlinx.coroutines.CancellableContinuation;

public final class LoadableResultListener implements LoadableListener {
	public final Loadable loadable;
	public final CancellableContinuation continuation;

	public LoadableResultListener(Loadable loadable, CancellableContinuation cancellableContinuation) {
		this.loadable = loadable;
		this.continuation = cancellableContinuation;
	}

	@Override
	public final void onLoaded(String networkPrice) {
		this.loadable.setLoadListener(null);
		// The price-only overload wraps networkPrice in an AdapterLoadInfo with the remaining
		// arguments null, then follows the same path as the AdapterLoadInfo overload.
		AdapterLoadInfo info = new AdapterLoadInfo(networkPrice, null, null);
		CancellableContinuation cancellableContinuation = this.continuation;
		Loadable loadable = this.loadable;
		Object result = EitherKt.success(TuplesKt.to(loadable, info));
		cancellableContinuation.resumeWith(result);
	}

	@Override
	public final void onFailedToLoad(AdapterLoadError error) {
		// The failure path also clears the listener before it resumes, so every outcome leaves the
		// loadable with a null listener.
		this.loadable.setLoadListener(null);
		CancellableContinuation cancellableContinuation = this.continuation;
		cancellableContinuation.resumeWith(EitherKt.error(error));
	}

	@Override
	public final void onLoaded(AdapterLoadInfo loadInfo) {
		this.loadable.setLoadListener(null);
		CancellableContinuation cancellableContinuation = this.continuation;
		Loadable loadable = this.loadable;
		Object result = EitherKt.success(TuplesKt.to(loadable, loadInfo));
		cancellableContinuation.resumeWith(result);
	}
}
