/*
 * Room statement that adds one to a session's itt_imps count and adds the bound value to its
 * sum_itt_ecpm total.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class IttImpsUpdateQuery extends SharedSQLiteStatement {
    public IttImpsUpdateQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // The first placeholder is the value to add and the second is the session id. If no row
        // matches, nothing changes.
        return "\n        UPDATE segmentation_session_stats\n        SET itt_imps = itt_imps + 1,\n            sum_itt_ecpm = sum_itt_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
