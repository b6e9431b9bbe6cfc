/*
 * Prepared statement that sets the duration of one impressions row chosen by id; duration binds
 * first, then id.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateImpressionDurationQuery extends SharedSQLiteStatement {
    public UpdateImpressionDurationQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE impressions SET duration = ? WHERE id = ?";
    }
}
