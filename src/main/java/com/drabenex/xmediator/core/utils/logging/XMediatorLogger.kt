/*
 * Process-wide logging facade whose level calls forward a lazily built message to the current
 * LoggerService. Before startup that service is a not-initialized one that caches early entries.
 * startWith swaps in a DefaultLoggerService and replays the cache, and startWithInitFailed swaps
 * in a disabled service and discards the cache. Only the first of these two calls takes effect.
 */
package com.drabenex.xmediator.core.utils.logging

import androidx.annotation.VisibleForTesting
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import com.drabenex.xmediator.core.utils.logging.service.DefaultLoggerService
import com.drabenex.xmediator.core.utils.logging.service.DisabledLoggerService
import com.drabenex.xmediator.core.utils.logging.service.LoggerService
import com.drabenex.xmediator.core.utils.logging.service.NotInitializedLoggerService
import java.util.concurrent.atomic.AtomicBoolean

object XMediatorLogger {

    private val notInitializedService = NotInitializedLoggerService()
    @Volatile
    private var currentService: LoggerService = notInitializedService
    private val startedFlag = AtomicBoolean(false)

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    internal fun clear() {
        currentService.clear()
        currentService = notInitializedService
    }

    @JvmName("debug_brL6HTI")
    fun debug(category: Category = Category.Default, message: () -> String) {
        currentService.log_jJJvWWc(null, category.marker, Level.DEBUG, message)
    }

    @JvmName("error_brL6HTI")
    fun error(category: Category = Category.Default, message: () -> String) {
        currentService.log_jJJvWWc(null, category.marker, Level.ERROR, message)
    }

    @JvmName("info_brL6HTI")
    fun info(category: Category = Category.Default, message: () -> String) {
        currentService.log_jJJvWWc(null, category.marker, Level.INFO, message)
    }

    @JvmName("warning_brL6HTI")
    fun warning(category: Category = Category.Default, message: () -> String) {
        currentService.log_jJJvWWc(null, category.marker, Level.WARN, message)
    }

    internal suspend fun startWith(isDebugAction: Boolean, isLocalOutputEnabled: Boolean, configuration: LoggersConfiguration) {
        // The atomic compare-and-set lets exactly one start path run, even if startup is triggered
        // twice or concurrently.
        if (!startedFlag.compareAndSet(false, true)) return
        val newService = DefaultLoggerService(
            debugMode = isDebugAction,
            verboseEnabled = isLocalOutputEnabled,
            configuration = configuration
        )
        // The service is initialized before it becomes current, so no message reaches it
        // uninitialized.
        newService.init()
        currentService = newService
        // Cached entries are taken off the cache one at a time and replayed with their original
        // timestamps, so an entry cached during the replay is replayed too, not cleared.
        val cache = notInitializedService.cacheLogger.cache
        generateSequence { cache.poll() }.forEach {
            currentService.log_jJJvWWc(it.timestamp, it.category.marker, it.level, it.message)
        }
    }

    internal fun startWithInitFailed() {
        if (!startedFlag.compareAndSet(false, true)) return
        currentService = DisabledLoggerService()
        notInitializedService.clear()
    }
}
