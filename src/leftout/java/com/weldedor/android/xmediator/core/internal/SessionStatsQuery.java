/*
 * Runs a prepared Room query against the session-stats database and maps at most one result row
 * into a SessionStatsReportEntity. It returns null when the query yields no rows. call always
 * closes the cursor and releases the RoomSQLiteQuery, whether mapping succeeds or throws, so each
 * instance serves a single call.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.concurrent.Callable;

public final class SessionStatsQuery implements Callable {
    public final SessionStatsDatabase database;
    public final RoomSQLiteQuery query;

    public SessionStatsQuery(SessionStatsDatabase sessionStatsDatabase, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = sessionStatsDatabase;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final Object call() {
        SessionStatsReportEntity sessionStatsReportEntity;
        // DBUtil.query runs the query without copying the cursor and with no cancellation signal.
        Cursor cursor = DBUtil.query(this.database.roomDatabase, this.query, false, null);
        try {
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                // Columns are read by position, so the SELECT list must give the 19 fields in the
                // constructor's order and types: int, two longs, five ints, five doubles, three
                // ints and three longs.
                sessionStatsReportEntity = new SessionStatsReportEntity(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getDouble(8), cursor.getDouble(9), cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getInt(13), cursor.getInt(14), cursor.getInt(15), cursor.getLong(16), cursor.getLong(17), cursor.getLong(18));
            } else {
                sessionStatsReportEntity = null;
            }
            return sessionStatsReportEntity;
        } finally {
            // Releasing returns the query to Room's shared pool, so it must not be used again
            // after this point.
            cursor.close();
            this.query.release();
        }
    }
}
