/*
 * Supplies the main, io and default coroutine dispatchers as lazy values taken from
 * Dispatchers. Nothing is looked up when the provider is constructed. Each dispatcher is
 * resolved on its first getValue call, as SessionTracker does for main and SessionRestartListener
 * does for io.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class DispatcherProvider {

    @NotNull
    public final Lazy mainDispatcher;

    @NotNull
    public final Lazy ioDispatcher;

    @NotNull
    public final Lazy defaultDispatcher;

    public DispatcherProvider() {
        this.mainDispatcher = LazyKt.lazy(DispatcherProvider::provideMainDispatcher);
        this.ioDispatcher = LazyKt.lazy(DispatcherProvider::provideIoDispatcher);
        this.defaultDispatcher = LazyKt.lazy(DispatcherProvider::provideDefaultDispatcher);
    }

    /**
     * The context the SDK delivers ad events on: the main thread.
     */
    @NotNull
    public final CoroutineContext getEventScope() {
        return (CoroutineContext) this.mainDispatcher.getValue();
    }

    public static final CoroutineDispatcher provideDefaultDispatcher() {
        return Dispatchers.getDefault();
    }

    public static final CoroutineDispatcher provideIoDispatcher() {
        return Dispatchers.getIO();
    }

    public static final MainCoroutineDispatcher provideMainDispatcher() {
        return Dispatchers.getMain();
    }
}
