package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class StatsDto {
    @SerializedName("history_hours")
    private int historyHours;
    @SerializedName("max_history_hours")
    private int maxHistoryHours;

    @NotNull
    public final StatsSettings toDomain() {
        // Both values are passed through unchanged, with no check that historyHours stays within
        // maxHistoryHours.
        return new StatsSettings(this.historyHours, this.maxHistoryHours);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatsDto)) {
            return false;
        }
        StatsDto statsDto = (StatsDto) obj;
        return this.historyHours == statsDto.historyHours && this.maxHistoryHours == statsDto.maxHistoryHours;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as historyHours * 31 + maxHistoryHours. For example, 24 and 72 give
        // 744 + 72 = 816.
        return Integer.hashCode(this.maxHistoryHours) + (Integer.hashCode(this.historyHours) * 31);
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("StatsDTO(historyHours=");
        sb.append(this.historyHours);
        sb.append(", maxHistoryHours=");
        return sb.append(this.maxHistoryHours).append(')').toString();
    }
}
