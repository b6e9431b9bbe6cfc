/*
 * Logger that filters entries through the local configuration and formats accepted ones off the
 * caller's thread. The check runs synchronously in log, while formatting happens in a coroutine on
 * Dispatchers.Default whose failures are dropped by an empty handler. The SupervisorJob keeps one
 * failed entry from cancelling the scope for later ones.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import android.util.Log
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.service.LogsFormatterService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class LocalLogger(
    private val config: LocalLoggerConfiguration,
    private val formatter: LogsFormatterService,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : Logger {

    // Failures inside logging coroutines are ignored
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    override fun log_jJJvWWc(timestamp: Long?, marker: String, level: Level, message: String) {
        val category = Category(marker)
        when {
            !config.allows(category, level) -> return
            else -> scope.launch(exceptionHandler) {
                logLocal(level, category, formatter.format(config.pattern, timestamp, level, marker, message))
            }
        }
    }

    private fun logLocal(level: Level, category: Category, message: String) {
        val priority = when (level) {
            Level.DEBUG -> Log.DEBUG
            Level.INFO -> Log.INFO
            Level.WARN -> Log.WARN
            Level.ERROR -> Log.ERROR
            Level.NONE -> return
        }
        Log.println(priority, TAG, message)
    }

    override suspend fun init() {
        // init returns once this coroutine is launched, without waiting for formatter.init to
        // finish.
        scope.launch(exceptionHandler) {
            formatter.init()
        }
    }

    override fun cancel() {
    }

    private companion object {
        const val TAG = "XMediator"
    }
}
