/*
 * Holds the collector's settings as a value: only the API key is required, while the endpoint,
 * priority event names, flush interval and session timeout fall back to defaults, and each private
 * field is read through its own read-only accessor.
 */
package io.garrivo.analytics.collector

/**
 * Collector settings. Every field but [apiKey] has a built-in default.
 */
internal data class CollectorConfig @JvmOverloads constructor(
    private val apiKey: String,
    private val endpoint: String = DEFAULT_ENDPOINT,
    private val priorityEvents: Set<String> = DEFAULT_PRIORITY_EVENTS,
    private val flushIntervalMs: Long = 15_000L,
    private val sessionTimeoutMs: Long = 1_800_000L,
) {
    val apiKeyValue: String get() = apiKey
    val endpointValue: String get() = endpoint
    val priorityEventSet: Set<String> get() = priorityEvents
    val flushIntervalValue: Long get() = flushIntervalMs
    val sessionTimeoutValue: Long get() = sessionTimeoutMs

    companion object {
        const val DEFAULT_ENDPOINT = "https://collector-dev.analytics.example"

        /**
         * Exposed as a static field for Java callers; events with these names are dispatched one
         * by one as soon as they are queued.
         */
        @JvmField
        val DEFAULT_PRIORITY_EVENTS = setOf(
            "first_open",
            "crash",
            "purchase",
        )
    }
}
