/*
 * One cached entry; the message stays an unevaluated lambda, so its text is built only when it is
 * read.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

class CachedLog(val timestamp: Long, val category: Category, val level: Level, val message: () -> String)
