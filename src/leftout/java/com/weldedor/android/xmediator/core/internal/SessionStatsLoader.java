/*
 * Runs a prepared Room query and maps its first row, if there is one, into a
 * SessionStatsReportEntity. The DAO supplies the database and the query, and call then frees the
 * cursor and releases the query in every case. Because a released query must not be run again,
 * each loader instance is meant to be called once.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.concurrent.Callable;

public final class SessionStatsLoader implements Callable {
    public final SessionStatsDaoImpl database;
    public final RoomSQLiteQuery query;

    public SessionStatsLoader(SessionStatsDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() {
        RoomDatabase roomDatabase = database.db;
        RoomSQLiteQuery sqlQuery = query;
        SessionStatsReportEntity entity = null;
        // Here false asks Room not to copy the cursor into memory, and null passes no cancellation
        // signal.
        Cursor cursor = DBUtil.query(roomDatabase, sqlQuery, false, null);
        try {
            // Only the first row is read. An empty result leaves entity null, which is then what
            // call returns.
            if (cursor.moveToFirst()) {
                // Columns are read by position, 0 to 18. The query's column order must therefore
                // match the entity constructor's parameter order, with ints, longs and doubles at
                // exactly these positions.
                int value0 = cursor.getInt(0);
                long value1 = cursor.getLong(1);
                long value2 = cursor.getLong(2);
                int value3 = cursor.getInt(3);
                int value4 = cursor.getInt(4);
                int value5 = cursor.getInt(5);
                int value6 = cursor.getInt(6);
                int value7 = cursor.getInt(7);
                double value8 = cursor.getDouble(8);
                double value9 = cursor.getDouble(9);
                double value10 = cursor.getDouble(10);
                double value11 = cursor.getDouble(11);
                double value12 = cursor.getDouble(12);
                int value13 = cursor.getInt(13);
                int value14 = cursor.getInt(14);
                int value15 = cursor.getInt(15);
                long value16 = cursor.getLong(16);
                long value17 = cursor.getLong(17);
                long value18 = cursor.getLong(18);
                entity = new SessionStatsReportEntity(value0, value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14, value15, value16, value17, value18);
            }
        } finally {
            // Sitting in finally, this frees both the cursor and the query even when a read
            // throws.
            cursor.close();
            query.release();
        }

        return entity;
    }
}
