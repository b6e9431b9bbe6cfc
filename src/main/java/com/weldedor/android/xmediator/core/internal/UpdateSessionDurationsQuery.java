/*
 * Builds the SQL that sets the active and total durations of one session row in
 * segmentation_session_stats.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateSessionDurationsQuery extends SharedSQLiteStatement {
    public UpdateSessionDurationsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // Binding order is active duration, total duration, then session id; an unknown id updates
        // no rows.
        return "\n" +
                "            UPDATE segmentation_session_stats\n" +
                "            SET active_duration = ?,\n" +
                "                total_duration = ?\n" +
                "            WHERE session_id = ?\n" +
                "        ";
    }
}
