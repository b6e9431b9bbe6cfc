package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Room statement that adds one to a session's rew_imps count and adds the bound value to its
 * sum_rew_ecpm total.
 */
public final class RewardedImpsUpdateQuery extends SharedSQLiteStatement {
    public RewardedImpsUpdateQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // The first placeholder is the value to add and the second is the session id. If no row
        // matches, nothing changes.
        return "\n        UPDATE segmentation_session_stats\n        SET rew_imps = rew_imps + 1,\n            sum_rew_ecpm = sum_rew_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
