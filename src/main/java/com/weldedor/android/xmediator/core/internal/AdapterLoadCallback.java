/*
 * Callback through which loaded adapters are watched for expiry: a loaded adapter is observed with
 * its load result and a callback for when it expires, then released when its ad is used, or
 * disposed of altogether.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface AdapterLoadCallback {
    /**
     * The result comes with a callback that takes AdapterExpirationInfo, so the receiver can react
     * when the loaded ad expires.
     */
    void observeExpiration(@NotNull Loadable adapter, @NotNull InternalLoadResult observer, @NotNull Function1<? super AdapterExpirationInfo, Unit> onExpired);

    void release(@NotNull Loadable adapter);

    void dispose(@NotNull Loadable adapter);
}
