/*
 * Insert statement for one segmentation_session_stats row: createQuery supplies the SQL, and bind
 * fills its twenty placeholders from a SessionStatsEntity.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

public final class SegmentationSessionStatsInsertAdapter extends EntityInsertionAdapter {
    public SegmentationSessionStatsInsertAdapter(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object obj) {
        // Only the session id, start time and the two durations come from the entity. Positions 5
        // to 20, the per-format impression, eCPM, close and duration totals, always start at zero:
        // 0.0d for the ecpm sums and 0L elsewhere.
        SessionStatsEntity entity = (SessionStatsEntity) obj;
        statement.bindString(1, entity.getSessionId());
        statement.bindLong(2, entity.getStartedAt());
        statement.bindLong(3, entity.getActiveDuration());
        statement.bindLong(4, entity.getTotalDuration());
        statement.bindLong(5, 0L);
        statement.bindDouble(6, 0.0d);
        statement.bindLong(7, 0L);
        statement.bindDouble(8, 0.0d);
        statement.bindLong(9, 0L);
        statement.bindLong(10, 0L);
        statement.bindLong(11, 0L);
        statement.bindDouble(12, 0.0d);
        statement.bindLong(13, 0L);
        statement.bindLong(14, 0L);
        statement.bindLong(15, 0L);
        statement.bindDouble(16, 0.0d);
        statement.bindLong(17, 0L);
        statement.bindLong(18, 0L);
        statement.bindLong(19, 0L);
        statement.bindDouble(20, 0.0d);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // INSERT OR ABORT makes a constraint violation fail the statement instead of replacing the
        // row; the placeholder order must match the indices used in bind.
        return "INSERT OR ABORT INTO `segmentation_session_stats` (`session_id`,`started_at`,`active_duration`,`total_duration`,`ban_imps`,`sum_ban_ecpm`,`itt_imps`,`sum_itt_ecpm`,`itt_closes`,`sum_itt_duration`,`rew_imps`,`sum_rew_ecpm`,`rew_closes`,`sum_rew_duration`,`apo_imps`,`sum_apo_ecpm`,`apo_closes`,`sum_apo_duration`,`nat_imps`,`sum_nat_ecpm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
