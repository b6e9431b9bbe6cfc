/*
 * Callback contract that receives a load result together with its adapter expiration details when
 * that result expires.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;

import org.jetbrains.annotations.NotNull;

public interface ExpirationListener {
    void onExpired(@NotNull MediationLoadResult result, @NotNull AdapterExpirationInfo info);
}
