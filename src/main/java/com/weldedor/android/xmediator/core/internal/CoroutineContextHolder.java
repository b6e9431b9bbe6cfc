/*
 * Lazily supplies the standard main, IO and default coroutine dispatchers. Each Lazy resolves its
 * dispatcher on first access and returns that same value afterwards.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public final class CoroutineContextHolder {

    @NotNull
    public final Lazy main$delegate = LazyKt.lazy(CoroutineContextHolder::mainDispatcher);

    @NotNull
    public final Lazy second$delegate = LazyKt.lazy(CoroutineContextHolder::secondDispatcher);

    @NotNull
    public final Lazy first$delegate = LazyKt.lazy(CoroutineContextHolder::firstDispatcher);

    /**
     * The context views are touched on, the main dispatcher's.
     */
    @NotNull
    public final Lazy<kotlin.coroutines.CoroutineContext> context = LazyKt.lazy(CoroutineContextHolder::mainDispatcher);

    public static final CoroutineDispatcher firstDispatcher() {
        return Dispatchers.getDefault();
    }

    public static final CoroutineDispatcher secondDispatcher() {
        return Dispatchers.getIO();
    }

    public static final MainCoroutineDispatcher mainDispatcher() {
        return Dispatchers.getMain();
    }
}
