/*
 * Runs one prepared Room query and maps its first row to a SessionStatsReportEntity, returning
 * null when there are no rows. The cursor is closed and the query released after that single run.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class SessionStatsReportLoader implements Callable {
    public final RoomSQLiteQuery statement;

    public final SessionStatsDaoImpl database;

    public SessionStatsReportLoader(SessionStatsDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = dao;
        this.statement = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final Object call() {
        RoomDatabase db = this.database.database;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        SessionStatsReportEntity sessionStatsReportEntity = null;
        Cursor query = DBUtil.query(db, roomSQLiteQuery, false, null);
        try {
            if (query.moveToFirst()) {
                // Columns are read by position 0 to 18, so the query's select list must keep
                // exactly this order and these types; any rows after the first are ignored.
                sessionStatsReportEntity = new SessionStatsReportEntity(query.getInt(0), query.getLong(1), query.getLong(2), query.getInt(3), query.getInt(4), query.getInt(5), query.getInt(6), query.getInt(7), query.getDouble(8), query.getDouble(9), query.getDouble(10), query.getDouble(11), query.getDouble(12), query.getInt(13), query.getInt(14), query.getInt(15), query.getLong(16), query.getLong(17), query.getLong(18));
            }
            return sessionStatsReportEntity;
        } finally {
            // Both steps sit in finally so they run even when mapping throws; once released, the
            // statement must not be run again, so each loader serves one call.
            query.close();
            this.statement.release();
        }
    }
}
