/*
 * Sends queued events to a collector over HTTP as gzip-compressed JSON, either as size-bounded
 * batches or one event by id. Each send reads the clock, honours the backoff deadline, takes a key
 * from the provider, posts, and hands the status to one shared response handler. That handler
 * removes delivered or rejected events from the queue, halves the batch size on 413, or schedules
 * an exponential backoff with jitter. The deadline, attempt count and batch size are shared by
 * both send paths, and only the deadline and pending flag are volatile.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

internal class EventUploader(
    private val queue: EventQueue,
    private val httpClient: HttpClient,
    private val apiKey: String,
    private val apiKeyProvider: () -> String?,
    private val clock: () -> Long = System::currentTimeMillis,
    private val randomSource: () -> Double = Math::random,
    private val limits: Limits = Limits(),
    private val errorLogger: (String) -> Unit = {},
) {
    enum class SendResult { SENT, DROPPED, SPLIT, RETRY_LATER, SKIPPED }

    data class Limits(
        val maxBatchEvents: Int = 500,
        val maxBatchBytes: Int = 1_000_000,
        val maxSingleEventBytes: Int = 32_768,
        val initialBackoffMs: Long = 5_000L,
        val maxBackoffMs: Long = 600_000L,
        val jitter: Double = 0.3,
        val retentionMs: Long = 604_800_000L,
    )

    // Zero means no backoff is active; applyBackoff sets it and a 200 response clears it.
    @Volatile
    private var nextSendAtMs: Long = 0
    // Becomes true after any backoff and stays true until a successful batch leaves fewer than
    // maxBatchEvents queued or a batch finds the queue empty.
    @Volatile
    private var hasPendingSend: Boolean = false
    private var attempts: Int = 0
    // Halved by each 413 on a batch and restored to maxBatchEvents by any 200.
    private var batchSize: Int = limits.maxBatchEvents

    fun hasPendingSend(): Boolean = hasPendingSend

    internal fun getNextSendAtMs(): Long = nextSendAtMs

    internal fun sendBatch(): SendResult {
        val now = clock()
        // Pruning runs before the backoff check, so expired events are dropped even while sends
        // are being skipped.
        val pruned = queue.removeOlderThan(now - limits.retentionMs)
        if (pruned > 0) errorLogger("Dropped $pruned events older than 7 days")
        if (now < nextSendAtMs) return SendResult.SKIPPED

        val key = apiKeyProvider() ?: return SendResult.SKIPPED
        // The byte budget keeps HEADROOM_BYTES free for the envelope: with the defaults, 1,000,000
        // - 81,920 = 918,080 bytes of events.
        val slice = queue.batch(batchSize, limits.maxBatchBytes - HEADROOM_BYTES)
        if (slice.isEmpty()) {
            hasPendingSend = false
            return SendResult.SKIPPED
        }
        val body = EventFormatter.formatBatch(slice, key, now)
        val response = httpClient.post(BATCH_PATH, compress(body),
            buildHeaders(slice.first().createdAtMs, now))
        val result = handleResponse(slice, response, isSingle = false)
        // If a full batch or more is still queued, the pending flag stays set so the caller keeps
        // sending.
        if (result == SendResult.SENT && queue.size() < limits.maxBatchEvents) {
            hasPendingSend = false
        }
        return result
    }

    fun sendSingle(eventId: Long): SendResult {
        val now = clock()
        if (now < nextSendAtMs) return SendResult.SKIPPED
        val key = apiKeyProvider() ?: return SendResult.SKIPPED
        val event = queue.find(eventId) ?: return SendResult.SKIPPED
        val body = EventFormatter.formatSingle(event, key, now)
        // The limit applies to the uncompressed UTF-8 body, and an oversized event is skipped but
        // stays in the queue.
        if (body.toByteArray(Charsets.UTF_8).size > limits.maxSingleEventBytes) {
            return SendResult.SKIPPED
        }
        val response = httpClient.post(SINGLE_PATH, compress(body),
            buildHeaders(event.createdAtMs, now))
        return handleResponse(listOf(event), response, isSingle = true)
    }

    internal fun isBackingOff(): Boolean = clock() < nextSendAtMs

    // Never shorter than the time left on the backoff deadline: 10,000 jittered to 8,000 with
    // 15,000 ms still left gives 15,000.
    internal fun computeDelay(fullDelayMs: Long): Long {
        val jittered = applyJitter(fullDelayMs)
        val untilNext = nextSendAtMs - clock()
        return maxOf(jittered, untilNext)
    }

    private fun applyJitter(fullDelayMs: Long): Long {
        // delta lies between -jitter and +jitter; with jitter 0.3 and a random value of 0.75,
        // delta is 0.15 and 10,000 becomes 11,500.
        val delta = (randomSource() * 2.0 - 1.0) * limits.jitter
        return (fullDelayMs.toDouble() * (1.0 + delta)).toLong()
    }

    private fun applyBackoff(retryAfterSec: Long?) {
        // From MAX_BACKOFF_SHIFT on, the cap is used directly so the shift cannot overflow; below
        // it, attempts 3 gives 5,000 shl 3 = 40,000 ms and attempts 7 gives 640,000, capped to
        // 600,000.
        val fullDelay = if (attempts >= MAX_BACKOFF_SHIFT) {
            limits.maxBackoffMs
        } else {
            (limits.initialBackoffMs shl attempts).coerceAtMost(limits.maxBackoffMs)
        }
        attempts++
        val delay = maxOf(applyJitter(fullDelay), (retryAfterSec ?: 0L) * 1000L)
        nextSendAtMs = clock() + delay
        hasPendingSend = true
    }

    private fun handleResponse(
        batch: List<QueuedEvent>,
        response: HttpResponse,
        isSingle: Boolean,
    ): SendResult = when (response.statusCode) {
        200 -> {
            queue.remove(batch.map { it.id })
            // Any success resets the attempt count, the deadline and the batch size together.
            attempts = 0; nextSendAtMs = 0; batchSize = limits.maxBatchEvents
            SendResult.SENT
        }
        400 -> {
            errorLogger("Collector rejected ${batch.size} events (400): ${response.bodyText}")
            // The events are removed, but the backoff state is left as it was.
            queue.remove(batch.map { it.id })
            SendResult.DROPPED
        }
        413 -> when {
            // A single send leaves the event queued, a batch of one is dropped, and a larger batch
            // is halved, for example from 500 to 250, for the caller's next try.
            isSingle -> SendResult.SKIPPED
            batch.size <= 1 -> {
                errorLogger("Collector refused an event as too large (413): ${response.bodyText}")
                queue.remove(batch.map { it.id })
                SendResult.DROPPED
            }
            else -> { batchSize = batch.size / 2; SendResult.SPLIT }
        }
        else -> {
            // Every other status, 401 included, ends in a backoff.
            if (response.statusCode == 401) {
                errorLogger("Collector rejected the API key (401): ${response.bodyText}")
            }
            applyBackoff(response.retryAfterSec)
            SendResult.RETRY_LATER
        }
    }

    private fun buildHeaders(oldestMs: Long, now: Long): Map<String, String> {
        // Whole seconds since the given event's timestamp, clamped to zero when that timestamp
        // lies after now.
        val ageSec = ((now - oldestMs) / 1000L).coerceAtLeast(0)
        return mapOf(
            "Content-Type" to "application/json",
            "Content-Encoding" to "gzip",
            "X-Api-Key" to apiKey,
            "X-Send-Attempt" to (attempts + 1).toString(),
            "X-Queue-Age" to ageSec.toString(),
        )
    }

    companion object {
        const val TAG = "GarrivoCollector"
        const val BATCH_PATH = "/v1/events"
        const val SINGLE_PATH = "/v1/event"
        const val HEADROOM_BYTES = 80 * 1024
        const val MAX_BACKOFF_SHIFT = 20

        /**
         * use closes the gzip stream, which writes its trailer before the buffer is read.
         */
        fun compress(str: String): ByteArray {
            val bos = ByteArrayOutputStream()
            GZIPOutputStream(bos).use { it.write(str.toByteArray(Charsets.UTF_8)) }
            return bos.toByteArray()
        }
    }
}
