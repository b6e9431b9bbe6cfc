/*
 * Defines a reusable update that counts one rewarded impression and adds its eCPM to the running
 * sum for one session row.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class RewardedImpressionStatsQuery extends SharedSQLiteStatement {
    public RewardedImpressionStatsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // Binds the eCPM first and the session_id second; an unknown id updates no row.
        return "\n        UPDATE segmentation_session_stats\n        SET rew_imps = rew_imps + 1,\n            sum_rew_ecpm = sum_rew_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
