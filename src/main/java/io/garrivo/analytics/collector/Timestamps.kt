/*
 * Formats the collector's timestamps (client_ts, install_ts, sent_at) from epoch milliseconds as
 * ISO-8601 text in UTC with milliseconds, e.g. 2024-05-01T12:00:00.000Z.
 */
package io.garrivo.analytics.collector

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object Timestamps {
    private val iso8601 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

    fun epochMsToIso8601(epochMs: Long): String = iso8601.format(Instant.ofEpochMilli(epochMs))
}
