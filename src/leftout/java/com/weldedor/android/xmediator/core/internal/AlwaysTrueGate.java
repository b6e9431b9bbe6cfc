/*
 * A ConnectivityGate that never holds anything back: isEnabled is always true, every caller gets
 * the same enabledFlow built once from Boolean.TRUE, and awaitEnabled returns hc1.a(true)
 * directly, using neither the timeout nor the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.g35;
import unnamed.hc1;
import unnamed.jsf;
import unnamed.k3b;
import unnamed.lsf;

/**
 * Gate that always reports enabled.
 */
public final class AlwaysTrueGate implements ConnectivityGate {
	@NotNull
	public static final AlwaysTrueGate INSTANCE = new AlwaysTrueGate();

	@NotNull
	public static final k3b enabledFlow = lsf.a(Boolean.TRUE);

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	@NotNull
	public final jsf<Boolean> getEnabledFlow() {
		return enabledFlow;
	}

	@Nullable
	@Override
	public final Object awaitEnabled(@Nullable g35 timeout, @NotNull d73<? super Boolean> continuation) {
		return hc1.a(true);
	}

	/**
	 * start keeps no reference to the application, so calling it any number of times, or never,
	 * changes nothing.
	 */
	@Override
	public final void start(@NotNull Application application) {
		// Nothing to start: the gate is always enabled.
	}
}
