/*
 * Defines a reusable update that counts one itt impression and adds its eCPM to the running sum
 * for one session row.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class IttImpressionStatsQuery extends SharedSQLiteStatement {
    public IttImpressionStatsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // Binds the eCPM first and the session_id second; an unknown id updates no row.
        return "\n        UPDATE segmentation_session_stats\n        SET itt_imps = itt_imps + 1,\n            sum_itt_ecpm = sum_itt_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
