/*
 * Runs a prepared statement against the impression database and returns the first column of the
 * first row as a Double.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class ScalarDoubleQuery implements Callable {
    public final RoomImpressionDao database;
    public final RoomSQLiteQuery statement;

    public ScalarDoubleQuery(RoomImpressionDao database, RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    @NonNull
    public final Object call() {
        // 0.0 is returned when the query yields no rows.
        Double result = 0.0d;
        Cursor query = DBUtil.query(database.__db, statement, false, null);
        try {
            if(query.moveToFirst()) {
                result = Double.valueOf(query.getDouble(0));
            }
            return result;
        } finally {
            // Both cleanups run even when reading throws.
            query.close();
            statement.release();
        }
    }
}
