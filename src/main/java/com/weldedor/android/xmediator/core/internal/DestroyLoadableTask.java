/*
 * Zero-argument task that calls destroy on the captured loadable and returns Unit.INSTANCE; invoking it
 * twice calls destroy twice.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DestroyLoadableTask implements Function0 {
	public final Loadable loadable;

	public DestroyLoadableTask(Loadable loadable) {
		this.loadable = loadable;
	}

	@Override
	public final Object invoke() {
		this.loadable.destroy();
		return Unit.INSTANCE;
	}
}
