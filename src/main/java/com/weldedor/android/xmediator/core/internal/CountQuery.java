/*
 * Runs a prepared query against the impression DAO's database and returns the integer in the first
 * column of the first row, which is the count the query produces.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class CountQuery implements Callable {

    public final RoomImpressionDao database;
    public final RoomSQLiteQuery query;

    public CountQuery(RoomImpressionDao dao, RoomSQLiteQuery query) {
        this.database = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() {
        Cursor batch = DBUtil.query(this.database.__db, this.query, false, null);
        try {
            int i = 0;
            // Only the first row is read. A query returning no rows yields 0 rather than failing,
            // and the cursor and query are closed and released even if reading throws.
            if (batch.moveToFirst()) {
                i = batch.getInt(0);
            }
            return i;
        } finally {
            batch.close();
            this.query.release();
        }
    }
}
