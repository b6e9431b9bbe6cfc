/*
 * Holds what a repeating timed request needs: the scope it runs in, its configuration, the running
 * job, a tick callback taking a Long, and an interval that starts at 1000 ms. The constructor
 * rejects null arguments through getClass.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.bv6;
import unnamed.fo8;
import unnamed.ib3;
import unnamed.vjh;

public final class TimedRequestHolder {
    @NotNull
    public final ib3 scheduler;
    @NotNull
    public final ConfigHolder config;
    @Nullable
    public fo8 job;
    @Nullable
    public bv6<? super Long, vjh> onTick;
    public long intervalMillis;

    public TimedRequestHolder(@NotNull ib3 coroutineScopeHolder, @NotNull ConfigHolder configHolder) {
        coroutineScopeHolder.getClass();
        configHolder.getClass();
        this.scheduler = coroutineScopeHolder;
        this.config = configHolder;
        this.intervalMillis = 1000L;
    }
}
