/*
 * Keeps recent log entries in memory, each stamped by the injected clock, and hands them all back
 * when cleared.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.internal.AppConfig
import com.weldedor.android.xmediator.core.internal.TtlProvider

class CacheLogger(capacity: Int = 50, private val clock: TtlProvider = AppConfig()) {
    val cache = LruList<CachedLog>(capacity)

    fun log(category: Category, level: Level, message: () -> String) {
        cache.add(
            CachedLog(
                timestamp = clock.now(),
                category = category,
                level = level,
                message = message
            )
        )
    }

    fun clear(): List<CachedLog> {
        // The snapshot is taken before clear(), so the returned list still holds the entries just
        // removed.
        val list = cache.toList()
        cache.clear()
        return list
    }
}
