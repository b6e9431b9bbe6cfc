/*
 * Executes a prepared query on the purchase DAO's database and collects every row into a list of
 * PurchasesStatsReportEntity returned by call(). The cursor is closed and the query released in
 * finally, whether or not mapping succeeds.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesStatsReportEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class PurchasesStatsReportFetcher implements Callable {

    public final RoomPurchaseDao database;
    public final RoomSQLiteQuery query;

    public PurchasesStatsReportFetcher(RoomPurchaseDao dao, RoomSQLiteQuery query) {
        this.database = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() {
        ArrayList arrayList;
        Cursor batch = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // Presized to the row count, so a query with no rows returns an empty list.
            arrayList = new ArrayList(batch.getCount());
            while (batch.moveToNext()) {
                // Positional reads: column 0 is a nullable string, then int, double and int. The
                // select list must match this order.
                arrayList.add(new PurchasesStatsReportEntity(batch.isNull(0) ? null : batch.getString(0), batch.getInt(1), batch.getDouble(2), batch.getInt(3)));
            }
            return arrayList;
        } finally {
            batch.close();
            this.query.release();
        }
    }
}
