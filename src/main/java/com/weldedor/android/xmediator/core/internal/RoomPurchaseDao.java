/*
 * Runs the purchase table's queries and writes through Room's coroutine support. Each method
 * builds a query or callable and hands it to CoroutinesRoom.execute. The insert and the USD update
 * run in a transaction. The reads run outside one, with a cancellation signal so the query can be
 * abandoned when the coroutine is cancelled. The three summary queries share one shape: one row
 * per sku with the purchase count, the summed USD amount and the count of unconverted rows. They
 * differ only in their filter.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesStatsReportEntity;
import kotlin.Unit;
import java.util.List;
import kotlin.coroutines.Continuation;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class RoomPurchaseDao implements PurchaseDao {
    public final RoomDatabase database;
    public final PurchaseInsertQuery insertionAdapter;
    public final UpdatePurchaseAmountStatement deletionAdapter;

    /**
     * Both statement helpers are bound to the same database that execute later runs against.
     */
    public RoomPurchaseDao(@NonNull SessionStatsDatabase sessionStatsDatabase) {
        this.database = sessionStatsDatabase;
        this.insertionAdapter = new PurchaseInsertQuery(sessionStatsDatabase);
        this.deletionAdapter = new UpdatePurchaseAmountStatement(sessionStatsDatabase);
    }

    @Override
    public final Object insertPurchase(final PurchaseEntity purchaseEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertAndGetIdCallable(this, purchaseEntity), continuation);
    }

    @Override
    public final Object getPurchasesWithoutUsdAmount(Continuation<? super List<PurchaseEntity>> continuation) {
        // The second argument is the number of ? placeholders; this query has none.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n            SELECT *\n            FROM purchases\n            WHERE amount_usd IS NULL\n        ", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new LoadPurchasesCallable(this, acquire), continuation);
    }

    @Override
    public final Object updatePurchaseUsdAmount(final String purchaseId, final double amountUsd, Continuation<? super Unit> continuation) {
        // amountUsd and purchaseId are captured by the callable and bound when it runs inside the
        // transaction.
        return CoroutinesRoom.execute(this.database, true, new UpdateDoubleKeyCallable(this, amountUsd, purchaseId), continuation);
    }

    @Override
    public final Object getSummaryByDateRange(long startTimestamp, long endTimestamp, Continuation<? super List<PurchasesStatsReportEntity>> continuation) {
        // Example: three rows for one sku with amounts 2.0, NULL and 3.0 give purchaseCount 3,
        // totalAmount 5.0 because SUM skips NULL, and unconvertedCount 1. A sku whose amounts are
        // all NULL gets a NULL totalAmount.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n            SELECT\n                sku                 AS sku,\n                COUNT(id)           AS purchaseCount,\n                SUM(amount_usd)     AS totalAmount,\n                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n            FROM purchases\n            WHERE date BETWEEN ? AND ?\n            GROUP BY sku\n        ", 2);
        // Placeholders are bound from index 1. BETWEEN includes both ends, and a start after the
        // end matches no rows.
        acquire.bindLong(1, startTimestamp);
        acquire.bindLong(2, endTimestamp);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new PurchasesStatsReportLoader(this, acquire), continuation);
    }

    @Override
    public final Object getSummaryBySession(String sessionId, Continuation<? super List<PurchasesStatsReportEntity>> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n            SELECT\n                sku                 AS sku,\n                COUNT(id)           AS purchaseCount,\n                SUM(amount_usd)     AS totalAmount,\n                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n            FROM purchases\n            WHERE session_id = ?\n            GROUP BY sku\n        ", 1);
        // A session with no purchases yields no rows, not a row of zeros.
        acquire.bindString(1, sessionId);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new PurchasesStatsReportFetcher(this, acquire), continuation);
    }

    @Override
    public final Object getLifetimeSummary(Continuation<? super List<PurchasesStatsReportEntity>> continuation) {
        // There is no filter, so every stored purchase counts toward its sku.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n            SELECT\n                sku                 AS sku,\n                COUNT(id)           AS purchaseCount,\n                SUM(amount_usd)     AS totalAmount,\n                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n            FROM purchases\n            GROUP BY sku\n        ", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new PurchasesStatsReportQuery(this, acquire), continuation);
    }
}
