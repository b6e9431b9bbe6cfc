/*
 * Room shared statement for segmentation_session_stats. It adds one to rew_closes and adds the
 * first bound value to sum_rew_duration, in the row whose session_id equals the second bound
 * value; when no row matches, nothing changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SegmentationRewardedCloseUpdateQuery extends SharedSQLiteStatement {
    public SegmentationRewardedCloseUpdateQuery(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET rew_closes = rew_closes + 1,\n            sum_rew_duration = sum_rew_duration + ?\n        WHERE session_id = ?\n        ";
    }
}
