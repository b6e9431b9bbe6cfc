/*
 * Accepts log calls before logging is set up and hands each one to `cacheLogger`, which can be
 * injected or defaults to a new instance. Because `init` does nothing, the service is usable from
 * construction.
 */
package com.drabenex.xmediator.core.utils.logging.service

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.loggers.CacheLogger

/**
 * This [LoggerService] implementation stores all the logs in a [CacheLogger] instance.
 */
internal class NotInitializedLoggerService(
    val cacheLogger: CacheLogger = CacheLogger()
) : LoggerService {

    /**
     * This initialization does not do anything
     */
    override suspend fun init() {
        // no-op
    }

    /**
     * The timestamp is dropped; the cache stamps the entry with its own clock.
     */
    override fun log_jJJvWWc(timestamp: Long?,
                     marker: String,
                     level: Level,
                     message: () -> String
    ) {
        cacheLogger.log(
            Category(marker),
            level,
            message
        )
    }

    /**
     * Discards whatever the cache has collected so far.
     */
    override fun clear() {
        cacheLogger.clear()
    }
}
