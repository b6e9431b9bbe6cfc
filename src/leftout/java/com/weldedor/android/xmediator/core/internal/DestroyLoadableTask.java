/*
 * Zero-argument task that calls destroy on the captured loadable and returns vjh.a; invoking it
 * twice calls destroy twice.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import unnamed.vjh;
import unnamed.zu6;

public final class DestroyLoadableTask implements zu6 {
	public final Loadable loadable;

	public DestroyLoadableTask(Loadable loadable) {
		this.loadable = loadable;
	}

	@Override
	public final Object invoke() {
		this.loadable.destroy();
		return vjh.a;
	}
}
