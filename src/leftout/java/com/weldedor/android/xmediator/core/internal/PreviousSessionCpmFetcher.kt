/*
 * Reads stored session results for a key, starting from the current request counter, and reshapes
 * them into small maps of network and CPM. Results are grouped by request counter id. Each group
 * becomes a map with a first entry, plus a last entry when the group holds more than one result.
 * At most three groups are returned.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.math.min

class PreviousSessionCpmFetcher(
    private val store: StatsLocalStore,
    private val key: String
) {
    suspend fun fetch(): List<Map<String, Map<String, Any>>> {
        val history = store.resultsDao.getSessionResults(
            key,
            store.requestCounter.get(),
            MAX_ELEMENTS
        )
        // groupBy keeps keys in first-seen order and keeps items in their original order within
        // each group, so the output follows the order the DAO returns.
        return history.groupBy { it.requestCounterId }
            .map { group ->
                if (group.value.size > 1) {
                    buildMap {
                        val first = group.value.first()
                        put(
                            "first",
                            mapOf(
                                "network" to first.network,
                                "cpm" to first.cpm
                            )
                        )
                        val last = group.value.last()
                        put(
                            "last",
                            mapOf(
                                "network" to last.network,
                                "cpm" to last.cpm
                            )
                        )
                    }
                } else {
                    val first = group.value.first()
                    mapOf(
                        "first" to mapOf(
                            "network" to first.network,
                            "cpm" to first.cpm
                        )
                    )
                }
            }
            .let {
                if (it.isNotEmpty()) {
                    // Keeps only the first MAX_ELEMENTS groups, in their first-seen order.
                    it.subList(0, min(MAX_ELEMENTS, it.size))
                } else {
                    emptyList()
                }
            }
    }

    companion object {
        private const val MAX_ELEMENTS = 3
    }
}
