/*
 * Helpers for running a callback: runOnMainThread invokes it directly, while postOnMainThread
 * queues it on the main looper.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.Handler;
import android.os.Looper;

import com.drabenex.xmediator.core.utils.logging.Category;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainThreadRunner {

    @NotNull
    public static final String TAG = Category.constructor_impl("ADAPTER-LOADER");

    /**
     * Invokes the action on whichever thread calls this method; no thread switch happens here.
     */
    public static final void runOnMainThread(Function0 action) {
        action.invoke();
    }

    public static final void postOnMainThread(final Function0<Unit> runnable) {
        // A new Handler bound to the main looper is created on each call; the action runs later
        // from the main thread's queue, never inside this call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> runOnMainThread(runnable));
    }
}
