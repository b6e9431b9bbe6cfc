/*
 * Reusable SQL update for one session row: it adds one to apo_closes and adds the bound duration
 * to sum_apo_duration. Bind the duration first and the session id second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateSessionApoClosesStatement extends SharedSQLiteStatement {
    public UpdateSessionApoClosesStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // If no row has the given session id, nothing changes and no row is created.
        return "\n        UPDATE segmentation_session_stats\n        SET apo_closes = apo_closes + 1,\n            sum_apo_duration = sum_apo_duration + ?\n        WHERE session_id = ?\n        ";
    }
}
