/*
 * Reusable Room statement that adds one banner impression and its eCPM to a session's stats row.
 * Bind the eCPM to parameter 1 and the session id to parameter 2. If no row matches, nothing
 * changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BanImpressionStatement extends SharedSQLiteStatement {
    public BanImpressionStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET ban_imps = ban_imps + 1,\n            sum_ban_ecpm = sum_ban_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
