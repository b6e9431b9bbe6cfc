package io.garrivo.analytics.collector

/** Outcome of a single [Transport] request. */
public data class HttpResult(
    /** HTTP status, or `null` when the request failed before receiving a response. */
    val status: Int?,
    /** Seconds from the `Retry-After` header, when present and numeric. */
    val retryAfterSeconds: Long? = null,
    /** Diagnostic text: the exception message, or the response body of an HTTP error. */
    val error: String? = null,
)
