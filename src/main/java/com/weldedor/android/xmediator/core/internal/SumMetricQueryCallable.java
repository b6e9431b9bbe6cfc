/*
 * Runs a prepared Room query against the DAO's database and returns the first column of the first
 * row as a Double, or 0.0 when no row comes back.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class SumMetricQueryCallable implements Callable {
    public final RoomImpressionDao database;
    public final RoomSQLiteQuery statement;

    public SumMetricQueryCallable(RoomImpressionDao dao, RoomSQLiteQuery roomSQLiteQuery) {
        database = dao;
        statement = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public Object call() {
        Cursor query = DBUtil.query(database.__db, statement, false, null);
        try {
            return Double.valueOf(query.moveToFirst() ? query.getDouble(0) : 0.0d);
        } finally {
            query.close();
            statement.release();
        }
    }
}
