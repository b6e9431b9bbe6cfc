/*
 * Holds the state of a suspended PluginsInitializer.initialize call with one suspension point. L$0
 * keeps the Context named applicationContext. L$1 holds an Iterator, which lets a loop keep its
 * position across the suspension.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(f = "PluginsInitializer.kt", l = {37}, i = {0}, s = {"L$0"}, n = {"applicationContext"}, m = "initialize", c = "com.drabenex.xmediator.core.domain.plugin.PluginsInitializer")
public final class PluginsInitializerContinuation extends ContinuationImpl {
    public PluginsInitializerContinuation(
            PluginsInitializer pluginsInitializer,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = pluginsInitializer;
    }

    public Context L$0;
    public Iterator L$1;
    public Object result;
    public int label;
    public final PluginsInitializer outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Sets label's top bit, then re-enters initialize with this continuation as the last
        // argument.
        return this.outer.initialize(null, null, this);
    }
}
