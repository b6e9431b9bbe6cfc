/*
 * Runs runnables on the Android main thread through a Handler bound to the main Looper. The
 * Handler is created lazily on the first post, so loading the class does not touch the Looper. A
 * null runnable is ignored.
 */
package io.garrivo.core;

import android.os.Handler;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainThreadExecutor {
    @NotNull
    public static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    @NotNull
    public static final Lazy<Handler> mainHandlerLazy = LazyKt.lazy(MainThreadExecutor::createMainHandler);

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @JvmStatic
    public static final void post(@Nullable Runnable runnable) {
        if (runnable == null) {
            return;
        }

        INSTANCE.getHandler().post(runnable);
    }

    public final Handler getHandler() {
        return mainHandlerLazy.getValue();
    }
}
