/*
 * An immutable value pair of two hour counts, with field-by-field equals, a matching hashCode and
 * a readable toString. No range check is applied, so any int is accepted, including negatives or a
 * history larger than the maximum.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatsParams {
    public final int historyHours;
    public final int maxHistoryHours;

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null.
        if (!(other instanceof StatsParams)) {
            return false;
        }
        StatsParams statsParams = (StatsParams) other;
        return this.historyHours == statsParams.historyHours && this.maxHistoryHours == statsParams.maxHistoryHours;
    }

    @Override
    public final int hashCode() {
        // Uses the standard 31-multiplier combination. For example, historyHours 2 and
        // maxHistoryHours 5 give 2 * 31 + 5 = 67.
        return Integer.hashCode(this.maxHistoryHours) + (Integer.hashCode(this.historyHours) * 31);
    }

    public StatsParams(int historyHours, int maxHistoryHours) {
        this.historyHours = historyHours;
        this.maxHistoryHours = maxHistoryHours;
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("StatsParams(historyHours=");
        sb.append(this.historyHours);
        sb.append(", maxHistoryHours=");
        return FieldFormatter.append(sb, this.maxHistoryHours, ')');
    }
}
