/*
 * Prepared update that adds one to itt_closes and adds a duration to sum_itt_duration on a single
 * session's row of segmentation_session_stats.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateIttClosesQuery extends SharedSQLiteStatement {

    public UpdateIttClosesQuery(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // The duration binds first and the session id second; a missing session row leaves the
        // table unchanged, and no row is created.
        return "\n" +
                "        UPDATE segmentation_session_stats\n" +
                "        SET itt_closes = itt_closes + 1,\n" +
                "            sum_itt_duration = sum_itt_duration + ?\n" +
                "        WHERE session_id = ?\n" +
                "        ";
    }
}
