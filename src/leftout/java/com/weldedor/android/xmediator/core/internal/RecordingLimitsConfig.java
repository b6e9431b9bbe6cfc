/*
 * Holds recording limits read from serialized fields and turns them into an
 * ImpressionConfiguration, filling in defaults for keys that are missing.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import com.google.gson.annotations.SerializedName;

public final class RecordingLimitsConfig {
    @SerializedName("max_sec")
    private long maxSec;
    @SerializedName("exclude_ban")
    @Nullable
    private Boolean excludeBan;
    @SerializedName("ban_max_rec")
    @Nullable
    private Integer banMaxRec;

    public RecordingLimitsConfig() {
    }

    @NotNull
    public final ImpressionConfiguration toLimits() {
        Boolean bool = this.excludeBan;
        // A missing exclude_ban becomes false, while a missing ban_max_rec is passed on as null.
        // For example, max_sec 30 gives a 30-second Duration.
        return new ImpressionConfiguration(DurationKt.toDuration(this.maxSec, DurationUnit.SECONDS),
                bool != null ? bool.booleanValue() : false, this.banMaxRec);
    }
}
