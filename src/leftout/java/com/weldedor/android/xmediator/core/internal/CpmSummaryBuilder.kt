/*
 * Summarizes stored CPM records for one placement, one entry per load id, keeping the network and
 * cpm of each load's first and last record, and returns at most three entries.
 */
package com.weldedor.android.xmediator.core.internal

internal class CpmSummaryBuilder(
    private val service: CpmHistoryRepository,
    private val placement: String
) {
    suspend fun build(): List<Map<String, Any>> {
        val items = service.store.load(placement, service.counter.get(), 3)
        // groupBy keeps first-seen order; for example, load ids A, A, B give [{first, last},
        // {first}].
        return items.groupBy { it.loadId }.map { (_, it) ->
            if (it.size > 1) {
                mapOf(
                    "first" to it.first().let { mapOf("network" to it.network, "cpm" to it.cpm) },
                    "last" to it.last().let { mapOf("network" to it.network, "cpm" to it.cpm) },
                )
            } else {
                mapOf("first" to it.first().let { mapOf("network" to it.network, "cpm" to it.cpm) })
            }
        }.let {
            val size = it.size
            if (size > 0) it.subList(0, minOf(3, size))
            else emptyList()
        }
    }
}
