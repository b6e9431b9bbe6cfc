/*
 * Builds the set of active loggers once, from configuration and feature toggles, and forwards
 * every log call to all of them. Construction adds at most one local and one remote logger, local
 * first, so each message reaches them in that order. init and clear then start and cancel every
 * logger in the set. When enabled, a deduplicator sits in front of the forwarding to drop or
 * summarise repeated messages.
 */
package com.drabenex.xmediator.core.utils.logging.service

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import com.drabenex.xmediator.core.utils.logging.loggers.LogMessageDeduplicator
import com.drabenex.xmediator.core.utils.logging.loggers.LogMessageStatus
import com.weldedor.android.xmediator.core.internal.AppConfigs
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Default implementation of [LoggerService] that forwards the logging messages to the actual
 * implementations of [Logger].
 */
internal class DefaultLoggerService(
    debugMode: Boolean,
    verboseEnabled: Boolean,
    configuration: LoggersConfiguration,
    factory: LoggersFactory = AppConfigs.loggersFactory.value,
    private val deduplicator: LogMessageDeduplicator = LogMessageDeduplicator(),
) : LoggerService {
    /**
     * A concurrent queue lets log iterate while clear empties it from another thread, without a
     * ConcurrentModificationException.
     */
    private val loggers = ConcurrentLinkedQueue<Logger>(mutableListOf())

    init {
        with(configuration) {
            // Hardcode toggles override the given configuration and build from fallback settings
            // even when local or remote is null; without them, a null section adds no logger.
            if (XMediatorToggles.isLoggerLocalConfigurationHardcodeEnabled()) {
                loggers.add(factory.buildLocalFromFallbackConfig(debugMode, verboseEnabled))
            } else {
                local?.let {
                    loggers.add(factory.build(debugMode, verboseEnabled, it))
                }
            }
            // Disabling remote logging skips every remote option, including the fallback.
            if (!XMediatorToggles.isRemoteLoggingDisabled()) {
                if (XMediatorToggles.isLoggerRemoteConfigurationHardcodeEnabled()) {
                    loggers.add(factory.buildRemoteFromFallbackConfig(debugMode, verboseEnabled))
                } else {
                    remote?.let { remote ->
                        if (XMediatorToggles.isRemoteLoggerV2Enabled()) {
                            loggers.add(factory.buildRemoteV2(debugMode, verboseEnabled, remote))
                        } else {
                            loggers.add(factory.build(debugMode, verboseEnabled, remote))
                        }
                    }
                }
            }
        }
    }

    override fun clear() {
        // Loggers are cancelled before removal so their background work stops; after clear, log
        // and init do nothing because the set is empty.
        loggers.forEach(Logger::cancel)
        loggers.clear()
    }

    override suspend fun init() {
        loggers.forEach {
            it.init()
        }
    }

    override fun log_jJJvWWc(timestamp: Long?, marker: String, level: Level, message: () -> String) {
        val category = Category(marker)
        // The lambda runs exactly once, here, even if every logger then rejects the message, and
        // the same string feeds deduplication and every logger.
        val messageString = message.invoke()
        if (XMediatorToggles.isLogMessageDeduplicatorEnabled()) {
            if (XMediatorToggles.isLogMessageDeduplicatorStatusEnabled()) {
                when (val status = deduplicator.getStatus(category, messageString)) {
                    is LogMessageStatus.Unique -> loggers.forEach {
                        it.log_jJJvWWc(timestamp, category.marker, level, messageString)
                    }
                    is LogMessageStatus.Duplicate -> Unit
                    is LogMessageStatus.AfterDuplicates -> {
                        // After a run of duplicates, one summary of the earlier message goes out
                        // first, with its own category and repeat count but the current level and
                        // timestamp, and then the new message follows.
                        loggers.forEach {
                            it.log_jJJvWWc(timestamp, status.previousMessage.category.marker, level, "${status.previousMessage.message} (repeat count: ${status.duplicateCount})")
                        }
                        loggers.forEach {
                            it.log_jJJvWWc(timestamp, category.marker, level, messageString)
                        }
                    }
                }
            } else {
                // Without status tracking, duplicates are dropped outright and no repeat count is
                // ever logged.
                if (!deduplicator.isDuplicate(category, messageString)) {
                    loggers.forEach {
                        it.log_jJJvWWc(timestamp, category.marker, level, messageString)
                    }
                }
            }
        } else {
            loggers.forEach {
                it.log_jJJvWWc(timestamp, category.marker, level, messageString)
            }
        }
    }
}
