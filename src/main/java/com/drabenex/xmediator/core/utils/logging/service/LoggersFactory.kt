/*
 * Builds the loggers the default logger service runs: the local logger, which writes to logcat,
 * and the remote loggers, either from the server's logging configuration or from the built-in
 * fallback one that the hardcode toggles select. Every logger gets its own formatter, which fills
 * the configured line pattern with the app, device, user and session values.
 */
package com.drabenex.xmediator.core.utils.logging.service

import android.app.Application
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.CategoryLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.loggers.LocalLogger
import com.drabenex.xmediator.core.utils.logging.loggers.LogsApi
import com.drabenex.xmediator.core.utils.logging.loggers.RemoteLogger
import com.drabenex.xmediator.core.utils.logging.loggers.RemoteLoggerV2
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.SessionIdProvider
import com.weldedor.android.xmediator.core.internal.SuspendActionSource
import com.weldedor.android.xmediator.core.internal.SuspendableTask
import com.weldedor.android.xmediator.core.internal.TtlProvider
import com.weldedor.android.xmediator.core.internal.UserPropertiesStore
import okhttp3.OkHttpClient

internal class LoggersFactory(
    private val application: Application,
    private val appDetails: AppDetails,
    private val clock: TtlProvider,
    private val userPropertiesStore: UserPropertiesStore,
    private val xifaProvider: SuspendActionSource,
    private val sessionIdProvider: SessionIdProvider,
    private val deviceInfoProvider: SuspendableTask,
    private val client: OkHttpClient,
    private val logsApi: LogsApi,
) {

    fun build(debugMode: Boolean, verboseEnabled: Boolean, config: LocalLoggerConfiguration): Logger =
        LocalLogger(config, formatter(debugMode, verboseEnabled))

    fun build(debugMode: Boolean, verboseEnabled: Boolean, config: RemoteLoggerConfiguration): Logger =
        RemoteLogger(config, formatter(debugMode, verboseEnabled), client = client)

    fun buildRemoteV2(debugMode: Boolean, verboseEnabled: Boolean, config: RemoteLoggerConfiguration): Logger =
        RemoteLoggerV2(
            debugMode,
            verboseEnabled,
            config,
            logsApi,
            clock,
            appDetails,
            deviceInfoProvider,
            userPropertiesStore,
            sessionIdProvider,
        )

    /**
     * Without a server configuration the local logger writes every category, from DEBUG in
     * verbose mode and from INFO otherwise.
     */
    fun buildLocalFromFallbackConfig(debugMode: Boolean, verboseEnabled: Boolean): Logger =
        build(
            debugMode,
            verboseEnabled,
            LocalLoggerConfiguration(FALLBACK_PATTERN, everyCategoryFrom(if (verboseEnabled) Level.DEBUG else Level.INFO)),
        )

    /**
     * The fallback remote logger sends warnings and errors of every category to the SDK's own
     * log endpoint.
     */
    fun buildRemoteFromFallbackConfig(debugMode: Boolean, verboseEnabled: Boolean): Logger =
        buildRemoteV2(
            debugMode,
            verboseEnabled,
            RemoteLoggerConfiguration(null, FALLBACK_PATTERN, everyCategoryFrom(Level.WARN), null),
        )

    private fun formatter(debugMode: Boolean, verboseEnabled: Boolean) =
        LogsFormatterService(
            debugMode,
            verboseEnabled,
            appDetails,
            application,
            clock,
            userPropertiesStore,
            xifaProvider,
            sessionIdProvider,
            deviceInfoProvider,
        )

    private fun everyCategoryFrom(level: Level) =
        CategoryLoggerConfiguration(mapOf(Category("ANY") to level))

    private companion object {
        const val FALLBACK_PATTERN = "[%{category}] %{message}"
    }
}
