package com.weldedor.android.xmediator.core.internal

/**
 * Read access to the stored purchases stats reports.
 */
public interface PurchasesStatsStorage {
    public suspend fun getLifetimeReport(): PurchasesStatsReport
    public suspend fun getSessionReport(sessionId: String): PurchasesStatsReport
    /**
     * Report limited to the window between from and to.
     */
    public suspend fun getReport(from: Long, to: Long): PurchasesStatsReport
}
