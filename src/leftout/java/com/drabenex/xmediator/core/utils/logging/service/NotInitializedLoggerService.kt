/*
 * Accepts log calls before logging is set up and hands each one to `cacheLogger`, which can be
 * injected or defaults to a new instance. Because `init` does nothing, the service is usable from
 * construction.
 */
package com.drabenex.xmediator.core.utils.logging.service

import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.loggers.CacheLogger
import unnamed.Callback2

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
     * The timestamp is dropped; only the message, level and error callback reach the cache.
     */
    override fun log(timestamp: Long?,
                     message: String,
                     level: Level,
                     onError: Callback2<String>
    ) {
        cacheLogger.log(
            message,
            level,
            onError
        )
    }

    /**
     * Discards whatever the cache has collected so far.
     */
    override fun clear() {
        cacheLogger.clear()
    }
}
