/*
 * Reusable SQL update that adds one to ban_imps and a bound value to sum_ban_ecpm in one session's
 * row of segmentation_session_stats.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BanImpressionUpdateQuery extends SharedSQLiteStatement {
    public BanImpressionUpdateQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public String createQuery() {
        // The first placeholder binds the amount added to sum_ban_ecpm and the second binds
        // session_id; a session with no row is left unchanged.
        return "\n        UPDATE segmentation_session_stats\n        SET ban_imps = ban_imps + 1,\n            sum_ban_ecpm = sum_ban_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
