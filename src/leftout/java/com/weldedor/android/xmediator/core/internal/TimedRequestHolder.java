/*
 * Holds what a repeating timed request needs: the scope it runs in, its configuration, the running
 * job, a tick callback taking a Long, and an interval that starts at 1000 ms. The constructor
 * rejects null arguments through getClass.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class TimedRequestHolder {
    @NotNull
    public final CoroutineScope scheduler;
    @NotNull
    public final ConfigHolder config;
    @Nullable
    public Job job;
    @Nullable
    public Function1<? super Long, Unit> onTick;
    public long intervalMillis;

    public TimedRequestHolder(@NotNull CoroutineScope coroutineScopeHolder, @NotNull ConfigHolder configHolder) {
        coroutineScopeHolder.getClass();
        configHolder.getClass();
        this.scheduler = coroutineScopeHolder;
        this.config = configHolder;
        this.intervalMillis = 1000L;
    }
}
