/*
 * Runs a prepared query against the purchase DAO's database and maps every row into a
 * PurchaseEntity, returning them in cursor order. Column positions are looked up by name once,
 * before the loop. The cursor and the query object are both released in a finally block, so they
 * are freed whether the read succeeds or throws.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class LoadPurchasesCallable implements Callable {

    public final RoomSQLiteQuery query;

    public final RoomPurchaseDao database;

    public LoadPurchasesCallable(RoomPurchaseDao roomPurchaseDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = roomPurchaseDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final Object call() {
        Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow throws when a column is absent from the result set, so a query
            // that does not select all eight columns fails here before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "amount_usd");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // The initial capacity comes from the row count, so the list does not grow while rows
            // are added.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.getString(columnIndexOrThrow);
                String sessionId = cursor.getString(columnIndexOrThrow2);
                long date = cursor.getLong(columnIndexOrThrow3);
                double amount = cursor.getDouble(columnIndexOrThrow4);
                String currency = cursor.getString(columnIndexOrThrow5);
                // Only amount_usd, sku and name are checked for SQL NULL and become Java null; id,
                // session_id, date, amount and currency are read without a null check.
                Double priceInUsd = cursor.isNull(columnIndexOrThrow6) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow6));
                String sku = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
                PurchaseEntity purchaseEntity = new PurchaseEntity(
                        id,
                        sessionId,
                        date,
                        amount,
                        currency,
                        priceInUsd,
                        sku,
                        cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8)
                );
                arrayList.add(purchaseEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            // release hands the query back to Room's shared pool, so neither this callable nor its
            // caller may use the query after call returns.
            this.query.release();
        }
    }
}
