/*
 * Logger that filters entries through the remote configuration, formats accepted ones in a
 * coroutine on Dispatchers.Default and passes the result to a PapertrailLogger. By default that
 * logger is built from the configured server, and it is null when no server is set or the server's
 * URL fails isValidUrl.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.service.LogsFormatterService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

internal class RemoteLogger(
    private val config: RemoteLoggerConfiguration,
    private val formatter: LogsFormatterService,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    client: OkHttpClient,
    private val papertrailLogger: PapertrailLogger? = buildHttpLogger(config, client)
) : Logger {

    // Failures inside logging coroutines are ignored
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    override fun log_jJJvWWc(timestamp: Long?, marker: String, level: Level, message: String) {
        when {
            !config.allows(Category(marker), level) -> return
            else -> scope.launch(exceptionHandler) {
                // With a null papertrailLogger the safe call skips its argument, so the entry is
                // not even formatted.
                papertrailLogger?.log(formatter.format(config.pattern, timestamp, level, marker, message))
            }
        }
    }

    override suspend fun init() {
        // Returns once launched, without waiting for formatter.init.
        scope.launch(exceptionHandler) {
            formatter.init()
        }
    }

    override fun cancel() {
    }
}

/**
 * The server is used only when isValidUrl passes, so an endpoint without an http or https scheme
 * or a host never reaches the Retrofit builder.
 */
private fun buildHttpLogger(config: RemoteLoggerConfiguration, client: OkHttpClient): PapertrailLogger? =
    config.server?.takeIf { it.isValidUrl() }?.let { PapertrailLogger(it.endpoint, it.token, client) }
