/*
 * Runs a Room count query on the DAO's database. It returns the first column of the first row as
 * an Integer, or 0 when the cursor has no rows.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class CountQueryCallable implements Callable {
    public final RoomImpressionDao dao;
    public final RoomSQLiteQuery statement;

    public CountQueryCallable(RoomImpressionDao dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final Object call() {
        Integer count = 0;
        Cursor _cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                count = Integer.valueOf(_cursor.getInt(0));
            }
            return count;
        } finally {
            // These run whether or not reading throws, so the cursor and the query are freed on
            // every path.
            _cursor.close();
            this.statement.release();
        }
    }
}
