/*
 * Runs a prepared Room query and collects column 0 of every row as a String list. The database
 * comes from SessionStatsDaoImpl, and the query is released after one call, so each instance runs
 * only once.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class StringListCallable implements Callable {
    public final SessionStatsDaoImpl dao;
    public final RoomSQLiteQuery query;

    public StringListCallable(SessionStatsDaoImpl sessionStatsDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = sessionStatsDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final Object call() {
        RoomDatabase database;
        database = this.dao.database;
        Cursor cursor = DBUtil.query(database, this.query, false, null);
        try {
            // The list is sized to the row count up front. A query with no rows returns an empty
            // list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Rows are added in cursor order, so the list keeps the order of the query.
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            // Closing and releasing in finally frees the cursor and the query even if a read
            // throws.
            cursor.close();
            this.query.release();
        }
    }
}
