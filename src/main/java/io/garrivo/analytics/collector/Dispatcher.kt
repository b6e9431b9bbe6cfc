package io.garrivo.analytics.collector

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/**
 * Drains the [EventQueue] to the collector. Holds no thread, timer or
 * lifecycle hooks: the host calls [flush] and dispatch runs synchronously on
 * the caller's thread. Holds no HTTP client either; all I/O goes through the
 * injected [Transport].
 *
 * - Batches are taken from the queue up to [Limits.maxBatchEvents] events and
 *   [Limits.maxBatchBytes] minus [BATCH_BODY_BYTE_MARGIN] bytes, and are sent
 *   gzip-compressed to `POST /v1/events`.
 * - Single-event sends target `POST /v1/event` with a gzip-compressed body of at
 *   most [Limits.maxSingleEventBytes] serialized bytes.
 * - Requests include `X-Api-Key`, `X-Send-Attempt`, and `X-Queue-Age`.
 * - HTTP 200 and 400 responses remove submitted events from the queue.
 * - HTTP 413 on a multi-event batch halves the batch size; on a one-event batch
 *   the event is dropped; on a single-event send nothing happens.
 * - Any other status (including 401) or no response keeps the events and
 *   schedules a retry with exponential backoff and jitter. `Retry-After` is the
 *   lower bound for the next retry.
 * - Stored events older than [Limits.retentionMs] are pruned on every flush.
 */
class Dispatcher(
    private val queue: EventQueue,
    private val transport: Transport,
    private val apiKey: String,
    private val idProvider: () -> String?,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val randomSource: () -> Double = { Math.random() },
    private val limits: Limits = Limits(),
    private val logger: (String) -> Unit = {},
) {
    data class Limits(
        val maxBatchEvents: Int = 500,
        val maxBatchBytes: Int = 1_000_000,
        val maxSingleEventBytes: Int = 32_768,
        val initialBackoffMs: Long = 5_000,
        val maxBackoffMs: Long = 600_000,
        val jitter: Double = 0.3,
        val retentionMs: Long = 7L * 24 * 60 * 60 * 1000,
    )

    /**
     * Result of one dispatch attempt.
     */
    enum class Outcome {
        /** 200 recorded; events removed from the queue. */
        SENT,

        /** 400, or 413 on a one-event batch; the events are removed from the queue. */
        DROPPED,

        /** 413: the batch was too large and was halved for the next attempt. */
        SPLIT,

        /** Any other status or no response; the retry deadline is pushed back. */
        RETRY_LATER,

        /** Nothing sent (empty queue, retry deadline pending, no session yet, or event not sendable). */
        SKIPPED,
    }

    private var failureCount: Int = 0
    private var currentBatchSize: Int = limits.maxBatchEvents

    /**
     * Millisecond timestamp before which no dispatch is attempted;
     * `0` means "not waiting".
     */
    @Volatile
    var nextAttemptAfterMs: Long = 0
        private set

    /**
     * `true` while queued events still wait to be sent: set when a retry is
     * scheduled, cleared once the queue is drained or a successful batch leaves
     * fewer than one full batch queued.
     */
    @Volatile
    var isPending: Boolean = false
        private set

    /**
     * `true` while the retry deadline in [nextAttemptAfterMs] has not passed yet.
     */
    val isBackingOff: Boolean
        get() = clock() < nextAttemptAfterMs

    /**
     * One dispatch attempt. Synchronous: blocks the calling thread for the
     * duration of the HTTP round-trip.
     *
     * @return what happened in this attempt.
     */
    fun flush(): Outcome {
        // One clock read serves the prune cutoff, the payload time and the queue age, so all three
        // agree.
        val now = clock()

        // Retention sweep runs even while backing off, so an unreachable
        // collector cannot make the stored history grow without bound.
        val pruned = queue.deleteUpTo(now - limits.retentionMs)
        if (pruned > 0) {
            logger("Dropped $pruned events older than 7 days")
        }

        // Checked after pruning, so retention still applies during backoff.
        if (now < nextAttemptAfterMs) {
            return Outcome.SKIPPED
        }

        // Without a session id the queue is left untouched.
        val sessionId = idProvider() ?: return Outcome.SKIPPED
        // With defaults the byte budget is 1,000,000 - 81,920 = 918,080.
        val batch = queue.takeBatch(currentBatchSize, limits.maxBatchBytes - BATCH_BODY_BYTE_MARGIN)
        if (batch.isEmpty()) {
            // Queue fully drained.
            isPending = false
            return Outcome.SKIPPED
        }

        val body = Payloads.INSTANCE.buildBatchPayload(batch, sessionId, now)

        val result = transport.post(
            BATCH_PATH,
            gzipUtf8(body),
            buildHeaders(
                oldestTimestamp = batch.first().createdAtMs,
                now = now,
            ),
        )
        val outcome = handleResponse(
            batch = batch,
            result = result,
            singleEventMode = false,
        )
        // Only a successful batch that leaves less than one full batch queued
        // clears the pending flag.
        if (outcome == Outcome.SENT && queue.size() < limits.maxBatchEvents) {
            isPending = false
        }
        return outcome
    }

    /**
     * Sends one queued event through `POST /v1/event`. Skipped while backing
     * off, when no session id is available, when the event is not in the queue,
     * or when its serialized payload exceeds the single-event limit.
     */
    fun sendEvent(eventId: Long): Outcome {
        val now = clock()
        if (now < nextAttemptAfterMs) return Outcome.SKIPPED
        val sessionId = idProvider() ?: return Outcome.SKIPPED
        val event = queue.findById(eventId) ?: return Outcome.SKIPPED

        val body = Payloads.INSTANCE.buildSinglePayload(event, sessionId, now)
        val bytes = body.toByteArray(Charsets.UTF_8)
        // The limit applies to the uncompressed UTF-8 size, before gzip.
        if (bytes.size > limits.maxSingleEventBytes) {
            return Outcome.SKIPPED
        }

        val result = transport.post(
            SINGLE_PATH,
            gzipUtf8(body),
            buildHeaders(
                oldestTimestamp = event.createdAtMs,
                now = now,
            ),
        )
        return handleResponse(listOf(event), result, singleEventMode = true)
    }

    private fun handleResponse(
        batch: List<QueuedEvent>,
        result: HttpResult,
        singleEventMode: Boolean,
    ): Outcome =
        when (result.status) {
            200 -> {
                queue.deleteByIds(batch.map { it.rowId })
                // Only a 200 resets the failure count and the deadline. A 400 or 413 leaves them
                // as they are.
                failureCount = 0
                nextAttemptAfterMs = 0
                currentBatchSize = limits.maxBatchEvents
                Outcome.SENT
            }
            400 -> {
                // The SDK cannot repair rejected events, so they leave the queue.
                logger("Collector rejected ${batch.size} events (400): ${result.error}")
                queue.deleteByIds(batch.map { it.rowId })
                Outcome.DROPPED
            }
            413 -> when {
                // The event stays queued and no backoff is scheduled.
                singleEventMode -> Outcome.SKIPPED
                batch.size <= 1 -> {
                    // A lone event that is too large can never be sent; drop it.
                    logger("Collector refused an event as too large (413): ${result.error}")
                    queue.deleteByIds(batch.map { it.rowId })
                    Outcome.DROPPED
                }
                else -> {
                    // Batch too large: halve it for the next attempt, without backoff.
                    currentBatchSize = batch.size / 2
                    Outcome.SPLIT
                }
            }
            401 -> {
                logger("Collector rejected the API key (401): ${result.error}")
                scheduleBackoff(result.retryAfterSeconds)
                Outcome.RETRY_LATER
            }
            else -> {
                // Any other status or no response: keep the events and retry
                // with backoff.
                scheduleBackoff(result.retryAfterSeconds)
                Outcome.RETRY_LATER
            }
        }

    private fun scheduleBackoff(retryAfterSeconds: Long?) {
        // Long shl uses only the low six bits of the shift count, so a large failureCount would
        // wrap the shift; past the cap the maximum is used directly. With defaults, 5,000 shl 7 =
        // 640,000 already exceeds 600,000, so the cap applies from the eighth failure.
        val factor = if (failureCount >= BACKOFF_CAP_SHIFT) {
            limits.maxBackoffMs
        } else {
            (limits.initialBackoffMs shl failureCount).coerceAtMost(limits.maxBackoffMs)
        }
        // Incremented after the delay is computed, so the first failure waits about
        // initialBackoffMs, and the next request's X-Send-Attempt becomes failureCount + 1.
        failureCount += 1
        val retryAfterMs = (retryAfterSeconds ?: 0L) * 1000L
        // Retry-After arrives in seconds. For example, 120 gives 120,000 ms and outweighs a
        // jittered 5,000 ms delay.
        nextAttemptAfterMs = clock() + maxOf(jitter(factor), retryAfterMs)
        isPending = true
    }

    private fun jitter(value: Long): Long =
        (value * (1 + limits.jitter * (2 * randomSource() - 1))).toLong()

    /**
     * Jittered [baseMs], but never less than the time left until
     * [nextAttemptAfterMs].
     */
    fun retryDelayMs(baseMs: Long): Long =
        maxOf(jitter(baseMs), nextAttemptAfterMs - clock())

    private fun buildHeaders(oldestTimestamp: Long, now: Long): Map<String, String> =
        mapOf(
            "Content-Type" to "application/json",
            "Content-Encoding" to "gzip",
            "X-Api-Key" to apiKey,
            "X-Send-Attempt" to (failureCount + 1).toString(),
            "X-Queue-Age" to ((now - oldestTimestamp) / 1000).coerceAtLeast(0).toString(),
        )

    companion object {
        const val TAG = "ExampleCollector"
        const val BATCH_PATH = "/v1/events"
        const val SINGLE_PATH = "/v1/event"

        /**
         * Headroom subtracted from [Limits.maxBatchBytes] when taking a batch
         * from the queue.
         */
        const val BATCH_BODY_BYTE_MARGIN = 80 * 1024

        // After this many consecutive failures the delay stops growing and
        // stays at limits.maxBackoffMs. Kept below the Long shift-overflow
        // boundary.
        const val BACKOFF_CAP_SHIFT = 20

        /**
         * Gzip-compresses the UTF-8 bytes of [text].
         */
        fun gzipUtf8(text: String): ByteArray {
            val buffer = ByteArrayOutputStream()
            // use closes the gzip stream, which writes the trailer. Reading the buffer before
            // close would return an incomplete stream.
            GZIPOutputStream(buffer).use { it.write(text.toByteArray(Charsets.UTF_8)) }
            return buffer.toByteArray()
        }
    }
}
