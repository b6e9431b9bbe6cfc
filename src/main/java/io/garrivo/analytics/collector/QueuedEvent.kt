/*
 * Immutable value carrying one queued event's identifiers, body, byte size, priority flag and
 * creation time.
 */
package io.garrivo.analytics.collector

data class QueuedEvent(
    val rowId: Long,
    val eventId: String,
    val context: String,
    val body: String,
    val sizeBytes: Int,
    val priority: Boolean,
    val createdAtMs: Long,
)
