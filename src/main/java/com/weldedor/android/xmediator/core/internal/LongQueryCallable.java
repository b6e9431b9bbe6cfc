/*
 * Runs a prepared Room query that yields a single number and returns it as a Long. The database
 * comes from RoomImpressionDao, and the query is released after one call, so each instance can
 * only run once.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class LongQueryCallable implements Callable {
    public final RoomImpressionDao dao;
    public final RoomSQLiteQuery query;

    public LongQueryCallable(RoomImpressionDao roomImpressionDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = roomImpressionDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final Object call() {
        RoomDatabase database;
        database = this.dao.__db;
        Cursor cursor = DBUtil.query(database, this.query, false, null);
        try {
            // Only column 0 of the first row is read. When there are no rows the result is 0, so
            // callers can't tell an empty result from a stored zero.
            return Long.valueOf(cursor.moveToFirst() ? cursor.getLong(0) : 0L);
        } finally {
            // Closing and releasing in finally means neither the cursor nor the query is left open
            // if the read throws.
            cursor.close();
            this.query.release();
        }
    }
}
