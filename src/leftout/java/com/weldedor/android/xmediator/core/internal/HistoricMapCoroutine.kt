/*
 * Loads the histogram for key and caches it in the store under that key.
 */
package com.weldedor.android.xmediator.core.internal

class HistoricMapCoroutine(
    private val store: StatsLocalStore,
    private val key: String
) {
    suspend fun run() {
        val dataMap = store.loadHistogram(key = key)
        store.cache[key] = dataMap
    }
}
