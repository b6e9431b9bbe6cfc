/*
 * Parsed logging settings with optional remote and local sections, turned into a
 * LoggersConfiguration by converting each section that is present and passing null for one that is
 * absent.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class LoggersConfigHolder {
    @SerializedName("remote")
    @Nullable
    private RemoteLoggerConfig remote;
    @SerializedName("local")
    @Nullable
    private LocalLoggerConfig local;

    @NotNull
    public final LoggersConfiguration toLoggersConfiguration() {
        RemoteLoggerConfig remote;
        LocalLoggerConfig local;
        return new LoggersConfiguration(
                (remote = this.remote) != null ? remote.toRemoteConfiguration() : null,
                (local = this.local) != null ? local.toLocalConfiguration() : null);
    }
}
