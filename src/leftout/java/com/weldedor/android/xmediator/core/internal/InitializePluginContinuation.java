/*
 * Saves the paused state of PluginServiceInitializer.initializePlugin. The application context,
 * plugin configuration, roles, service and initTimeout stay in its fields across the single
 * suspension. invokeSuspend calls initializePlugin again with this object once the awaited step
 * returns.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.plugin.PluginServiceInitializer",
        f = "PluginServiceInitializer.kt",
        i = {0, 0, 0, 0, 0},
        l = {73},
        m = "initializePlugin",
        n = {"applicationContext", "configuration", "roles", "service", "initTimeout"},
        s = {"L$0", "L$1", "L$2", "L$3", "J$0"}
)
public final class InitializePluginContinuation extends ContinuationImpl {
    public Context applicationContext;

    public Object result;

    public PluginConfiguration configuration;
    public Set roles;
    public Object service;

    // initTimeout is a primitive long kept in its own slot, apart from the object references.
    public long initTimeout;
    public int label;

    public final PluginServiceInitializer initializer;

    public InitializePluginContinuation(PluginServiceInitializer pluginServiceInitializer, ContinuationImpl continuation) {
        super(continuation);
        this.initializer = pluginServiceInitializer;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        // Only this object carries values into the resumed call; the other arguments are null or
        // 0L.
        return initializer.initializePlugin(null, null, 0L, null, this);
    }
}
