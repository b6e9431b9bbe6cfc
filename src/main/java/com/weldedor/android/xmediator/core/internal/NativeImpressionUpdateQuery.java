/*
 * Parameterised SQL update that records one native impression for a session. It adds one to
 * nat_imps and adds the given eCPM to sum_nat_ecpm.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NativeImpressionUpdateQuery extends SharedSQLiteStatement {
    public NativeImpressionUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // The first bound value is the eCPM and the second is the session id. If no row has that
        // session id, nothing changes.
        return "\n        UPDATE segmentation_session_stats\n        SET nat_imps = nat_imps + 1,\n            sum_nat_ecpm = sum_nat_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
