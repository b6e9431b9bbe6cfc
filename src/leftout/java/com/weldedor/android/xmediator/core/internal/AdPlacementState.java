/*
 * Immutable value holding a placement's queue status, priority and elapsed milliseconds, with
 * equality, hashing and text output over all three fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdPlacementState {
    @NotNull
    public final FillAdQueue.Status status;
    @NotNull
    public final FillAdQueue.Priority priority;
    public final long elapsedMillis;

    public AdPlacementState(@NotNull FillAdQueue.Status status, @NotNull FillAdQueue.Priority priority, long elapsedMillis) {
        this.status = status;
        this.priority = priority;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdPlacementState)) {
            return false;
        }
        AdPlacementState adPlacementState = (AdPlacementState) obj;
        // Status and priority are compared by reference with !=; elapsed time is compared by
        // value.
        if (this.status != adPlacementState.status) {
            return false;
        }
        if (this.priority != adPlacementState.priority) {
            return false;
        }
        return this.elapsedMillis == adPlacementState.elapsedMillis;
    }

    @Override
    public final int hashCode() {
        // Hash is (status·31 + priority)·31 + Long.hashCode(elapsed). For example, status hash 1,
        // priority hash 2 and elapsed 3 give (31+2)·31+3 = 1026.
        return Long.hashCode(this.elapsedMillis) + ((this.priority.hashCode() + (this.status.hashCode() * 31)) * 31);
    }

    @Override
    @NotNull
    public final String toString() {
        // Produces AdPlacementState(status=…, priority=…, elapsedMillis=N) and closes it with ')'.
        return StringBuilderHelper.appendLast(new StringBuilder("AdPlacementState(status=").append(this.status).append(", priority=").append(this.priority).append(", elapsedMillis="), this.elapsedMillis, ')');
    }
}
