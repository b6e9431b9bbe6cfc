/*
 * A ConnectivityGate that never holds anything back: isEnabled is always true, every caller gets
 * the same enabledFlow built once from Boolean.TRUE, and awaitEnabled returns Boxing.boxBoolean(true)
 * directly, using neither the timeout nor the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.time.Duration;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Gate that always reports enabled.
 */
public final class AlwaysTrueGate implements ConnectivityGate {
	@NotNull
	public static final AlwaysTrueGate INSTANCE = new AlwaysTrueGate();

	@NotNull
	public static final MutableStateFlow enabledFlow = StateFlowKt.MutableStateFlow(Boolean.TRUE);

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	@NotNull
	public final StateFlow<Boolean> getEnabledFlow() {
		return enabledFlow;
	}

	@Nullable
	@Override
	public final Object awaitEnabled(@Nullable Duration timeout, @NotNull Continuation<? super Boolean> continuation) {
		return Boxing.boxBoolean(true);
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
