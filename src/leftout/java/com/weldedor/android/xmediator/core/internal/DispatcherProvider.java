/*
 * Supplies the main, io and default coroutine dispatchers as lazy values taken from
 * DispatcherRegistry. Nothing is looked up when the provider is constructed. Each dispatcher is
 * resolved on its first getValue call, as SessionTracker does for main and SessionRestartListener
 * does for io.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import unnamed.Dispatcher;
import unnamed.DispatcherRegistry;
import unnamed.LazyFactory;
import unnamed.LazyValue;
import unnamed.MainDispatcher;

public final class DispatcherProvider {

    @NotNull
    public final LazyValue mainDispatcher;

    @NotNull
    public final LazyValue ioDispatcher;

    @NotNull
    public final LazyValue defaultDispatcher;

    public DispatcherProvider() {
        this.mainDispatcher = LazyFactory.create(DispatcherProvider::provideMainDispatcher);
        this.ioDispatcher = LazyFactory.create(DispatcherProvider::provideIoDispatcher);
        this.defaultDispatcher = LazyFactory.create(DispatcherProvider::provideDefaultDispatcher);
    }

    public static final Dispatcher provideDefaultDispatcher() {
        return DispatcherRegistry.getDefault();
    }

    public static final Dispatcher provideIoDispatcher() {
        return DispatcherRegistry.getIo();
    }

    public static final MainDispatcher provideMainDispatcher() {
        return DispatcherRegistry.getMain();
    }
}
