/*
 * Stores purchases in a Room database and reads per-sku purchase totals back out. Each method
 * hands its work to CoroutinesRoom.execute together with the caller's continuation, so the call
 * suspends until the query or write has finished. Reads bind their arguments into a
 * RoomSQLiteQuery and pass a cancellation signal. The two writes ask for a transaction and go
 * through callables built with this DAO.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase;

public final class RoomPurchaseStatsDao implements PurchaseStatsDao {
    public final RoomDatabase database;
    /**
     * Both helpers are built once, against the same database that every execute call below runs
     * on.
     */
    public final PurchaseInsertionAdapter insertionAdapter;
    public final AmountUsdUpdateStatement amountUpdateStatement;

    public RoomPurchaseStatsDao(@NonNull SessionStatsDatabase sessionStatsDatabase) {
        this.database = sessionStatsDatabase;
        this.insertionAdapter = new PurchaseInsertionAdapter(sessionStatsDatabase);
        this.amountUpdateStatement = new AmountUsdUpdateStatement(sessionStatsDatabase);
    }

    @Override
    public final Object getStatsBetween(long from, long to, StatsBetweenDatesContinuation continuation) {
        // BETWEEN includes both ends, so a purchase dated exactly at from or at to is counted. SUM
        // over only NULL values gives NULL, so a sku whose purchases are all unconverted has a
        // null totalAmount. Example: one sku with rows 2.0 and NULL gives purchaseCount 2,
        // totalAmount 2.0 and unconvertedCount 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT\n                sku                 AS sku,\n                COUNT(id)           AS purchaseCount,\n                SUM(amount_usd)     AS totalAmount,\n                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n            FROM purchases\n            WHERE date BETWEEN ? AND ?\n            GROUP BY sku\n        ", 2);
        // Placeholders are numbered from 1 and must match the argument count of 2 given to
        // acquire.
        query.bindLong(1, from);
        query.bindLong(2, to);
        // false means no transaction is opened for this read. The cancellation signal lets a
        // cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new StatsBetweenDatesCallable(this, query), continuation);
    }

    @Override
    public final Object updateAmountUsd(String purchaseId, double amountUsd, UpdateAmountUsdContinuation continuation) {
        // Passing true runs the write inside a transaction. No cancellation signal is given,
        // unlike the reads.
        return CoroutinesRoom.execute(this.database, true, new UpdateAmountUsdCallable(this, amountUsd, purchaseId), continuation);
    }

    @Override
    public final Object getUnconvertedPurchases(UnconvertedPurchasesContinuation continuation) {
        // Takes no arguments, hence a count of 0. It returns every row whose USD amount is still
        // missing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT *\n            FROM purchases\n            WHERE amount_usd IS NULL\n        ", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new UnconvertedPurchasesCallable(this, query), continuation);
    }

    @Override
    public final Object addPurchase(PurchaseDbEntity purchaseDbEntity, AddPurchaseContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new AddPurchaseCallable(this, purchaseDbEntity), continuation);
    }

    @Override
    public final Object getStatsBySession(String sessionId, SessionStatsContinuation continuation) {
        // This is the same aggregate as getStatsBetween, filtered to one session. A session with
        // no purchases gives no rows at all, not a row of zeros.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT\n                sku                 AS sku,\n                COUNT(id)           AS purchaseCount,\n                SUM(amount_usd)     AS totalAmount,\n                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n            FROM purchases\n            WHERE session_id = ?\n            GROUP BY sku\n        ", 1);
        query.bindString(1, sessionId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new SessionStatsCallable(this, query), continuation);
    }

    @Override
    public final Object getAllStats(AllStatsContinuation continuation) {
        // With no WHERE clause, every stored purchase is grouped by sku.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT\n                sku                 AS sku,\n                COUNT(id)           AS purchaseCount,\n                SUM(amount_usd)     AS totalAmount,\n                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n            FROM purchases\n            GROUP BY sku\n        ", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new AllStatsCallable(this, query), continuation);
    }
}
