/*
 * Immutable app-state record that Gson serializes under snake_case names. It covers visibility,
 * the partners listed as ready, three memory figures and the last exit reason. Only visibility is
 * required, and every other field may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppStateSnapshot {
    @SerializedName("last_exit_reason")
    @Nullable
    private final String lastExitReason;
    @SerializedName("memory_app_free_percentage")
    @Nullable
    private final Integer memoryAppFreePercentage;
    @SerializedName("memory_app_threshold")
    @Nullable
    private final Integer memoryAppThreshold;
    @SerializedName("memory_app_usage")
    @Nullable
    private final Integer memoryAppUsage;
    /**
     * Stored exactly as passed, so changes the caller makes to the list afterwards show up when it
     * is serialized.
     */
    @SerializedName("ready_partners")
    @Nullable
    private final List<String> readyPartners;
    @SerializedName("visibility")
    @NotNull
    private final String visibility;

    public AppStateSnapshot(@NotNull String visibility, @Nullable List<String> readyPartners, @Nullable Integer memoryAppUsage, @Nullable Integer memoryAppFreePercentage, @Nullable Integer memoryAppThreshold, @Nullable String lastExitReason) {
        // Throws NullPointerException on a null visibility before any field is set; the nullable
        // fields are not checked. With Gson's default settings, null fields are left out of the
        // JSON.
        visibility.getClass();
        this.visibility = visibility;
        this.readyPartners = readyPartners;
        this.memoryAppUsage = memoryAppUsage;
        this.memoryAppFreePercentage = memoryAppFreePercentage;
        this.memoryAppThreshold = memoryAppThreshold;
        this.lastExitReason = lastExitReason;
    }
}
