/*
 * Callback through which adapter loads report when they start, produce a result and stop, with the
 * Loadable passed to each.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface AdapterLoadCallback {
    void onLoadStarted(@NotNull Loadable loadable);

    /**
     * The result comes with a callback that takes AdapterExpirationInfo, so the receiver can react
     * when the loaded ad expires.
     */
    void onLoadResult(@NotNull Loadable loadable, @NotNull InternalLoadResult internalLoadResult, @NotNull Function1<? super AdapterExpirationInfo, Unit> expirationCallback);

    void onLoadStopped(@NotNull Loadable loadable);
}
