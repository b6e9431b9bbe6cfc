/*
 * Decides whether a log entry of a given category and level passes a logger's filter.
 */
package com.drabenex.xmediator.core.utils.logging.config

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

interface LoggerConfiguration {
    fun allows(category: Category, level: Level): Boolean
}
