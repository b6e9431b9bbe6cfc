/*
 * Insert statement for one segmentation_session_stats row: createQuery supplies the SQL, and bind
 * fills its twenty placeholders from a SessionStatsEntity.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import unnamed.ivd;
import unnamed.l6g;
import unnamed.le5;

public final class SegmentationSessionStatsInsertAdapter extends le5 {
    public SegmentationSessionStatsInsertAdapter(@NonNull ivd database) {
        super(database);
    }

    @Override
    public final void bind(@NonNull l6g statement, @NonNull Object obj) {
        // Only the session id, start time and the two durations come from the entity. Positions 5
        // to 20, the per-format impression, eCPM, close and duration totals, always start at zero:
        // 0.0d for the ecpm sums and 0L elsewhere.
        SessionStatsEntity entity = (SessionStatsEntity) obj;
        statement.r0(1, entity.sessionId);
        statement.K0(2, entity.startedAt);
        statement.K0(3, entity.activeDuration);
        statement.K0(4, entity.totalDuration);
        statement.K0(5, 0L);
        statement.w1(6, 0.0d);
        statement.K0(7, 0L);
        statement.w1(8, 0.0d);
        statement.K0(9, 0L);
        statement.K0(10, 0L);
        statement.K0(11, 0L);
        statement.w1(12, 0.0d);
        statement.K0(13, 0L);
        statement.K0(14, 0L);
        statement.K0(15, 0L);
        statement.w1(16, 0.0d);
        statement.K0(17, 0L);
        statement.K0(18, 0L);
        statement.K0(19, 0L);
        statement.w1(20, 0.0d);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // INSERT OR ABORT makes a constraint violation fail the statement instead of replacing the
        // row; the placeholder order must match the indices used in bind.
        return "INSERT OR ABORT INTO `segmentation_session_stats` (`session_id`,`started_at`,`active_duration`,`total_duration`,`ban_imps`,`sum_ban_ecpm`,`itt_imps`,`sum_itt_ecpm`,`itt_closes`,`sum_itt_duration`,`rew_imps`,`sum_rew_ecpm`,`rew_closes`,`sum_rew_duration`,`apo_imps`,`sum_apo_ecpm`,`apo_closes`,`sum_apo_duration`,`nat_imps`,`sum_nat_ecpm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
