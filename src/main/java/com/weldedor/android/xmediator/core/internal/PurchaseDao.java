/*
 * Data access for the purchases table: three per-sku summaries that differ only in their filter, a
 * query for rows with no USD amount, an update that fills that amount, and an insert. Every method
 * takes a continuation and returns Object, so callers suspend on it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesStatsReportEntity;
import kotlin.Unit;
import java.util.List;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Insert;

@Dao
public interface PurchaseDao {
    /**
     * Groups all purchases by sku. totalAmount sums only non-null amount_usd, and unconvertedCount
     * counts the nulls; for example, amounts 2.0, null and 3.0 give purchaseCount 3, totalAmount
     * 5.0 and unconvertedCount 1. A sku whose amounts are all null gets a NULL totalAmount, not 0.
     */
    @Query("\n" +
            "            SELECT\n" +
            "                sku                 AS sku,\n" +
            "                COUNT(id)           AS purchaseCount,\n" +
            "                SUM(amount_usd)     AS totalAmount,\n" +
            "                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n" +
            "            FROM purchases\n" +
            "            GROUP BY sku\n" +
            "        ")
    @Nullable
    Object getLifetimeSummary(@NotNull Continuation<? super List<PurchasesStatsReportEntity>> continuation);

    /**
     * Same summary as above, limited to a single session; an unknown sessionId returns no rows.
     */
    @Query("\n" +
            "            SELECT\n" +
            "                sku                 AS sku,\n" +
            "                COUNT(id)           AS purchaseCount,\n" +
            "                SUM(amount_usd)     AS totalAmount,\n" +
            "                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n" +
            "            FROM purchases\n" +
            "            WHERE session_id = :sessionId\n" +
            "            GROUP BY sku\n" +
            "        ")
    @Nullable
    Object getSummaryBySession(@NotNull String sessionId, @NotNull Continuation<? super List<PurchasesStatsReportEntity>> continuation);

    /**
     * BETWEEN includes both ends, so purchases dated exactly startDate or endDate are counted;
     * dates are compared as the long values passed in.
     */
    @Query("\n" +
            "            SELECT\n" +
            "                sku                 AS sku,\n" +
            "                COUNT(id)           AS purchaseCount,\n" +
            "                SUM(amount_usd)     AS totalAmount,\n" +
            "                SUM(CASE WHEN amount_usd IS NULL THEN 1 ELSE 0 END) AS unconvertedCount\n" +
            "            FROM purchases\n" +
            "            WHERE date BETWEEN :startDate AND :endDate\n" +
            "            GROUP BY sku\n" +
            "        ")
    @Nullable
    Object getSummaryByDateRange(long startDate, long endDate, @NotNull Continuation<? super List<PurchasesStatsReportEntity>> continuation);

    /**
     * Returns the rows that the summaries count as unconverted, which updatePurchaseUsdAmount can
     * then fill in one at a time.
     */
    @Query("\n" +
            "            SELECT *\n" +
            "            FROM purchases\n" +
            "            WHERE amount_usd IS NULL\n" +
            "        ")
    @Nullable
    Object getPurchasesWithoutUsdAmount(@NotNull Continuation<? super List<PurchaseEntity>> continuation);

    /**
     * Matches by id only; an unknown purchaseId updates nothing, and an existing amount is
     * overwritten.
     */
    @Query("\n" +
            "        UPDATE purchases\n" +
            "        SET amount_usd = :usdAmount\n" +
            "        WHERE id = :purchaseId\n" +
            "        ")
    @Nullable
    Object updatePurchaseUsdAmount(@NotNull String purchaseId, double usdAmount, @NotNull Continuation<? super Unit> continuation);

    @Insert(
            onConflict = 5
    )
    @Nullable
    Object insertPurchase(@NotNull PurchaseEntity purchase, @NotNull Continuation<? super Unit> continuation);
}
