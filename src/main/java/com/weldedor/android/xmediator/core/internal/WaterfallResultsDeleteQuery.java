/*
 * Holds the delete statement that trims the waterfall_results table. Being a
 * SharedSQLiteStatement, it lets Room compile it once and reuse it.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WaterfallResultsDeleteQuery extends SharedSQLiteStatement {
    public WaterfallResultsDeleteQuery(RoomDatabase database) {
        super(database);
    }

    // Keeps only the newest results at or after the given timestamp, up to the given limit.
    @Override
    @NonNull
    public final String createQuery() {
        // The first placeholder binds the timestamp and the second the limit. With a timestamp T
        // and a limit of 50, every row older than T is deleted, and so is every row past the 50
        // newest; a limit of 0 deletes all rows.
        return "delete from  waterfall_results \n                        where id NOT IN (\n                            select id from waterfall_results \n                            where timestamp >= ?\n                            order by timestamp desc limit ?)";
    }
}
