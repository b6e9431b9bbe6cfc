/*
 * Contract for supplying a primary host and a fallback host. It also resets, pings and updates
 * hosts, and each of those three calls takes a callback argument.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HostProvider {
    @Nullable
    Object reset(@NotNull HostResetCallback hostResetCallback);

    @Nullable
    Object ping(@NotNull String str, @NotNull PingHost pingHost);

    @NotNull
    String getHost();

    @NotNull
    String getFallbackHost();

    @Nullable
    Object update(@NotNull ArrayList<String> arrayList, @NotNull HostsUpdateCallback hostsUpdateCallback);
}
