/*
 * Decides for each raw bid response whether it may be uploaded, returning the config to use or
 * null. The checks run in order: a non-blank response, an enabled config, a non-blank URL, a
 * random sample, and finally a slot reserved against the per-session cap. Each rejection logs a
 * debug reason. The upload counter belongs to the gate instance, so the cap is counted per gate.
 */
package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.internal.MolocoLogger
import java.util.concurrent.atomic.AtomicInteger

internal class BidResponseCaptureGate(
    // Read on every evaluation, so a changed config applies to every later decision.
    private val configProvider: () -> BidResponseCaptureConfig,
    private val drawProvider: () -> Double = Math::random,
) {
    private val uploadCount = AtomicInteger(0)

    fun evaluateAndGate(
        rawBidResponse: String?
    ): BidResponseCaptureConfig? {
        val capturedBidResponse = rawBidResponse
        if (capturedBidResponse.isNullOrBlank()) {
            return logSkip("no raw bid response captured")
        }

        val config = configProvider()
        if (!config.isEnabled) return logSkip("disabled; init response had no bid_response_collection_config")
        if (config.uploadUrlValue.isBlank()) return logSkip("enabled but upload_url is blank")

        // The default draw lies in [0, 1) and passes only when it is below the rate: at rate 0.25
        // a draw of 0.1 passes and 0.3 is skipped, a rate of 0.0 never passes, and 1.0 always
        // passes.
        val probe = drawProvider()
        val rate = config.sampleRateValue
        if (probe >= rate) {
            return logSkip("sampled out (draw=$probe, sample_rate=$rate)")
        }

        // Sampling comes first so that sampled-out responses don't use up cap slots.
        if (!tryReserveUpload(config.maxUploads)) {
            return logSkip("cap of ${config.maxUploads} reached")
        }
        return config
    }

    /**
     * A compare-and-set loop lets concurrent callers never push the count past the cap: with a cap
     * of 10 and a count of 9, one thread wins 9→10, and the other retries, reads 10 and gets
     * false. The count is never decremented.
     */
    private fun tryReserveUpload(maxUploads: Int): Boolean {
        while (true) {
            val current = uploadCount.get()
            if (current >= maxUploads) return false
            if (uploadCount.compareAndSet(current, current + 1)) return true
        }
    }

    /**
     * Returns null so that callers can write return logSkip(...).
     */
    private fun logSkip(reason: String): BidResponseCaptureConfig? {
        MolocoLogger.debug(TAG, "Skipping bid response upload: $reason")
        return null
    }

    private companion object {
        private const val TAG = "BidResponseCaptureGate"
    }
}
