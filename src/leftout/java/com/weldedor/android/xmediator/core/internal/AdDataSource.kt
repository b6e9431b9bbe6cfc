/*
 * Declares suspending storage operations over purchase records: store, time-window fetch, clear,
 * refresh, key lookup and value recording, each returning a Result.
 */
package com.weldedor.android.xmediator.core.internal

internal interface AdDataSource {
    suspend fun storeRecord(record: PurchaseRecord): Result<Unit>
    suspend fun fetchWindow(startTimestamp: Long, endTimestamp: Long): Result<PurchasesResponse>
    suspend fun clear(): Result<Unit>

    suspend fun refresh(): Result<Unit>
    suspend fun loadByKey(key: String): Result<PurchaseRecord?>
    suspend fun recordValue(key: String, worth: Double): Result<Unit>
}
