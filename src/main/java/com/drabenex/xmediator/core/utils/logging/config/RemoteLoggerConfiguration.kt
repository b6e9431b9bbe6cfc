/*
 * Settings of a remote logger: the log server, the line pattern, the per-category levels, an
 * optional cap on message length and how often buffered entries are sent.
 */
package com.drabenex.xmediator.core.utils.logging.config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class RemoteLoggerConfiguration(
    val server: ServerConfiguration?,
    val pattern: String,
    private val categories: LoggerConfiguration,
    val maxMessageLength: Int?,
    val flushPeriod: Duration = 30.seconds,
) : LoggerConfiguration by categories {

    override fun toString(): String =
        "server: ${server?.endpoint}, pattern: $pattern, categories: $categories, maxMessageLength: $maxMessageLength"
}
