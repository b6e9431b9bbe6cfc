/*
 * Moves the shared request counter to one past the highest session counter persisted in the stats
 * store.
 */
package com.weldedor.android.xmediator.core.internal

internal class UpdateCurrentSessionLambda(private val store: StatsLocalStore) {

    suspend operator fun invoke() {
        // Continue after the last stored counter, or start at 0 when none is stored
        store.requestCounter.set((store.dao.getLatestSessionCounter() ?: -1L) + 1L)
    }
}
