/*
 * Room statement that deletes the oldest impressions of one ad type; the second bound value caps
 * how many rows go, earliest date first.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ImpressionDeleteOldestQuery extends SharedSQLiteStatement {
    public ImpressionDeleteOldestQuery(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return "DELETE FROM impressions WHERE id IN (SELECT id FROM impressions WHERE ad_type = ? ORDER BY date ASC LIMIT ?)";
    }
}
