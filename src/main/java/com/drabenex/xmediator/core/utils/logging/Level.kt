/*
 * Severity of a log entry, in rising order; NONE silences a category when used as its minimum.
 */
package com.drabenex.xmediator.core.utils.logging

enum class Level {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE,
}
