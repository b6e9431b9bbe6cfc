/*
 * Builds the SQL that prunes old and excess rows from the impression_details table.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOldImpressionsQuery extends SharedSQLiteStatement {
    public DeleteOldImpressionsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // A row survives only if it is among the newest limit rows with a timestamp at or after
        // the cutoff; with limit 2 and three recent rows, the oldest recent row is deleted too.
        String query = "delete from  impression_details \n" +
                "                        where id NOT IN (\n" +
                "                            select id from impression_details \n" +
                "                            where timestamp >= ?\n" + // older impressions than this will be deleted
                "                            order by timestamp desc limit ?" + // most recent this many impressions will be kept
                ")";
        return query;
    }
}
