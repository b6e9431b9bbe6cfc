/*
 * Runs a prepared Room query and turns its first row into one SessionStatsReportEntity. The dao
 * supplies the database, and the query object is owned by this callable. It is released after a
 * single call, so each instance can run only once.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class SessionStatsReportCallable2 implements Callable {
    public final SessionStatsDaoImpl dao;
    /**
     * Released in the finally block of call, so it must not be used again once call has run.
     */
    public final RoomSQLiteQuery query;

    public SessionStatsReportCallable2(SessionStatsDaoImpl sessionStatsDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = sessionStatsDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final Object call() {
        RoomDatabase database = this.dao.database;
        // Stays null if the cursor has no rows, so callers get null and not an entity of zeros.
        SessionStatsReportEntity sessionStatsReportEntity = null;
        Cursor cursor = DBUtil.query(database, this.query, false, null);
        try {
            // Columns are read by position, in the order of the report query.
            if (cursor.moveToFirst()) {
                // Only the first row is read; any further rows are ignored. The 19 positions must
                // match the select list of the query one for one.
                sessionStatsReportEntity = new SessionStatsReportEntity(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getDouble(8), cursor.getDouble(9), cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getInt(13), cursor.getInt(14), cursor.getInt(15), cursor.getLong(16), cursor.getLong(17), cursor.getLong(18));
            }
            return sessionStatsReportEntity;
        } finally {
            // The cursor is closed and the query released even if a column read throws, so neither
            // is left open on failure.
            cursor.close();
            this.query.release();
        }
    }
}
