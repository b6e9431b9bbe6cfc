/*
 * A Room shared statement that adds one impression and its eCPM to a session's segmentation stats
 * row.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateSessionStatsStatement extends SharedSQLiteStatement {
    public UpdateSessionStatsStatement(RoomDatabase __db) {
        super(__db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // The first placeholder is the eCPM to add and the second is the session id. For example,
        // apo_imps 3 and sum 5.0 with a bound 1.5 become 4 and 6.5. If no row matches, nothing
        // changes.
        return "\n        UPDATE segmentation_session_stats\n        SET apo_imps = apo_imps + 1,\n            sum_apo_ecpm = sum_apo_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
