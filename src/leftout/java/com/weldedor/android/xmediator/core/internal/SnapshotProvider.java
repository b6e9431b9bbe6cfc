package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Provides a snapshot for the given action.
 */
public interface SnapshotProvider {
    /**
     * Must return a non-null snapshot for every action passed in.
     */
    @NotNull
                    Snapshot provide(@NotNull Snapshot.EventType2 action);
}
