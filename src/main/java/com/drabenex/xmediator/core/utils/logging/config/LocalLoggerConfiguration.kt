/*
 * Settings of the local (logcat) logger: the line pattern the formatter fills in and the
 * per-category levels that decide which entries are written.
 */
package com.drabenex.xmediator.core.utils.logging.config

class LocalLoggerConfiguration(
    val pattern: String,
    private val categories: LoggerConfiguration,
) : LoggerConfiguration by categories {

    override fun toString(): String = "pattern: $pattern, categories: $categories"
}
