/*
 * Runs a prepared query against the purchase DAO's database and turns each result row into a
 * PurchasesStatsReportEntity, returning them all as a list from call(). The cursor is always
 * closed and the query always released in finally, even when reading a row throws.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesStatsReportEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class PurchasesStatsReportLoader implements Callable {
    public final RoomPurchaseDao database;
    public final RoomSQLiteQuery query;

    public PurchasesStatsReportLoader(RoomPurchaseDao dao, RoomSQLiteQuery query) {
        this.database = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() {
        ArrayList arrayList;
        Cursor batch = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // The list is presized to the cursor's row count, so a query with no rows returns an
            // empty list.
            arrayList = new ArrayList(batch.getCount());
            while (batch.moveToNext()) {
                // Columns are read by position: 0 as a nullable string, 1 as int, 2 as double, 3
                // as int. The query's select list must keep that order.
                arrayList.add(new PurchasesStatsReportEntity(batch.isNull(0) ? null : batch.getString(0), batch.getInt(1), batch.getDouble(2), batch.getInt(3)));
            }
            return arrayList;
        } finally {
            batch.close();
            this.query.release();
        }
    }
}
