/*
 * Runs one prepared Room query against the session stats DAO's database and maps the first row
 * into a SessionStatsReportEntity.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class SessionStatsReportCallable implements Callable<SessionStatsReportEntity> {
    public final SessionStatsDaoImpl dao;
    public final RoomSQLiteQuery query;

    public SessionStatsReportCallable(SessionStatsDaoImpl sessionStatsDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = sessionStatsDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final SessionStatsReportEntity call() {
        // Columns are read by position 0 to 18, so the query's select list must keep that order
        // and those types; reordering it shifts every field.
        Cursor f = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Only the first row is used; when the query returns no rows, the result is null.
            return f.moveToFirst() ? new SessionStatsReportEntity(f.getInt(0), f.getLong(1), f.getLong(2), f.getInt(3), f.getInt(4), f.getInt(5), f.getInt(6), f.getInt(7), f.getDouble(8), f.getDouble(9), f.getDouble(10), f.getDouble(11), f.getDouble(12), f.getInt(13), f.getInt(14), f.getInt(15), f.getLong(16), f.getLong(17), f.getLong(18)) : null;
        } finally {
            // The cursor is closed and the query released in finally, both on success and when
            // reading a column throws.
            f.close();
            this.query.release();
        }
    }
}
