/*
 * Prepared update that adds one to apo_imps and adds a given eCPM to sum_apo_ecpm on a single
 * session's row of segmentation_session_stats.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateApoImpsQuery extends SharedSQLiteStatement {

    public UpdateApoImpsQuery(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // Parameters bind in placeholder order, eCPM first and session id second; if no row has
        // that session id, nothing changes and no row is created.
        return "\n" +
                "        UPDATE segmentation_session_stats\n" +
                "        SET apo_imps = apo_imps + 1,\n" +
                "            sum_apo_ecpm = sum_apo_ecpm + ?\n" +
                "        WHERE session_id = ?\n" +
                "        ";
    }
}
