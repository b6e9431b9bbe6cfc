/*
 * Holds the collector's API key, endpoint, priority event names, flush interval and session
 * timeout, with defaults taken from the companion. The companion also bounds flush intervals and
 * checks that a key's dev or prod prefix fits the endpoint's host. Neither happens in the
 * constructor; callers run them separately.
 */
package unnamed

import java.net.URI

/**
 * Collector SDK configuration.
 */
data class CollectorConfig @JvmOverloads constructor(
    val apiKey: String,
    val endpoint: String = ConfigValidator.prodEndpoint,
    val priorityEvents: Set<String> = CollectorConfig.defaultPriorityEvents,
    val flushIntervalMs: Long = 7_500L,
    val sessionTimeoutMs: Long = 30 * 60 * 1000L,
) {
    companion object ConfigValidator {
        const val devEndpoint = "https://collector-dev.analytics.example"
        const val prodEndpoint = "https://collector.analytics.example"

        const val minFlushIntervalMs = 5_000L
        const val maxFlushIntervalMs = 10_000L

        @JvmField
        val defaultPriorityEvents = setOf("first_open", "crash", "purchase")

        /**
         * Bounds to the inclusive range 5,000–10,000 ms, so 20,000 becomes 10,000 and 1,000
         * becomes 5,000.
         */
        fun clampFlushInterval(requestedMs: Long): Long =
            requestedMs.coerceIn(minFlushIntervalMs, maxFlushIntervalMs)

        const val devKeyPrefix = "acdev-"
        const val prodKeyPrefix = "ac-"
        const val devHost = "collector-dev.analytics.example"

        // Returns a warning when the key's dev/prod prefix does not match the
        // endpoint's collector, otherwise null.
        fun validateKeyAndEndpoint(apiKey: String, endpoint: String): String? {
            // An unparsable endpoint, or one without a host, leaves host null, which never equals
            // devHost, so it is treated as a non-dev host.
            val host = runCatching {
                URI(endpoint.trim()).host
            }.getOrNull()
            val isDevHost = host.equals(devHost, ignoreCase = true)
            // The two prefixes never both match one key, and a key with neither prefix always
            // yields null.
            return when {
                apiKey.startsWith(devKeyPrefix) && !isDevHost ->
                    "The collector API key is a dev key ($devKeyPrefix) but the endpoint is $endpoint; dev keys only work with $devEndpoint"
                apiKey.startsWith(prodKeyPrefix) && isDevHost ->
                    "The collector API key is a prod key ($prodKeyPrefix) but the endpoint is the dev collector; prod keys only work with $prodEndpoint"
                else -> null
            }
        }
    }
}
