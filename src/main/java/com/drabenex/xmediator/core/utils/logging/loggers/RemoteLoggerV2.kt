/*
 * Buffers log entries in a bounded channel and sends them to a remote API in batches on a fixed
 * period. log checks the configuration, turns each accepted call into a LogEntryDto with the
 * current session and user ids, and queues it without suspending. init must be called to start the
 * coroutine that waits flushPeriod, drains the channel and sends one LogRequestDTO per drain.
 * cancel stops that loop by cancelling the scope's job. The channel is the only state shared
 * between callers of log and the flush coroutine.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.AppInfo
import com.weldedor.android.xmediator.core.internal.LogEntryDTO
import com.weldedor.android.xmediator.core.internal.LogRequestDTO
import com.weldedor.android.xmediator.core.internal.SessionIdProvider
import com.weldedor.android.xmediator.core.internal.SuspendableTask
import com.weldedor.android.xmediator.core.internal.TtlProvider
import com.weldedor.android.xmediator.core.internal.UserPropertiesStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A logger based on channel in order to guarantee sending log entries in the same order
 * that they are generated.
 */
@Suppress("TooManyFunctions")
internal class RemoteLoggerV2(
    private val debugMode: Boolean,
    private val verboseEnabled: Boolean,
    private val config: RemoteLoggerConfiguration,
    private val logsApi: LogsApi,
    private val clock: TtlProvider,
    private val appInfo: AppDetails,
    private val sessionProvider: SuspendableTask,
    private val userPropertiesHolder: UserPropertiesStore,
    private val sessionIdProvider: SessionIdProvider,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : Logger {
    /**
     * Receives whatever escapes the flush loop, such as a failure while building a request, so
     * it is not passed on as an uncaught coroutine exception.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, _ ->
            // Failures of the flush loop are dropped.
        }

    /**
     * Holds up to 10,000 unflushed entries; when full, trySend still succeeds and evicts the
     * oldest, so the 10,001st entry pushes out the first.
     */
    private val entriesChannel = Channel<LogEntryDTO>(10_000, BufferOverflow.DROP_OLDEST)

    @Suppress("TooGenericExceptionCaught")
    override fun log_jJJvWWc(
        timestamp: Long?,
        category: String,
        level: Level,
        message: String,
    ) {
        // Entries the configuration rejects for this category and level are dropped before any DTO
        // is built or a provider is queried.
        if (!config.allows(Category(category), level)) return

        // trySend does not suspend, so log works from non-coroutine code, and overflow is absorbed
        // by the channel's eviction. A message longer than maxMessageLength keeps only its start:
        // a 300-character message with a limit of 200 is sent as its first 200; a null limit sends
        // it whole.
        entriesChannel.trySend(
            LogEntryDTO(
                timestamp = timestamp ?: clock.now(),
                level =
                    when (level) {
                        Level.DEBUG -> "DEBUG"
                        Level.INFO -> "INFO"
                        Level.WARN -> "WARN"
                        Level.ERROR -> "ERROR"
                        Level.NONE -> "NONE"
                    },
                category = category,
                sessionId = sessionIdProvider.currentSessionId(),
                userId = userPropertiesHolder.userProperties.get().userId,
                message = if (config.maxMessageLength != null) message.take(config.maxMessageLength) else message,
            ),
        )
    }

    override fun cancel() {
        scope.coroutineContext[Job]?.cancel()
    }

    override suspend fun init() {
        // The loop sleeps before each flush, so with a 30-second period the first batch goes out
        // about 30 seconds after init.
        scope.launch(exceptionHandler) {
            while (isActive) {
                delay(config.flushPeriod.inWholeMilliseconds)
                flush()
            }
        }
    }

    private suspend fun flush() {
        // Drains every entry currently buffered in the channel.
        val entries =
            generateSequence { entriesChannel.tryReceive().getOrNull() }.toList()
        // An empty drain sends nothing and skips the device-details fetch, so idle periods make no
        // request.
        if (entries.isEmpty()) return

        val request = entries.buildRequest()
        try {
            logsApi.send(request)
        } catch (e: Throwable) {
            // With the toggle on, a failed batch goes back into the channel for a later flush;
            // with it off, those entries are lost.
            if (XMediatorToggles.isRemoteLoggerRequeueFailedEntriesEnabled()) {
                entries.forEach { entry ->
                    entriesChannel.trySend(entry)
                }
            }
            // Only cancellation is rethrown; a send failure leaves the loop in init running.
            if (e is CancellationException) throw e
        }
    }

    /**
     * App fields come from fixed constructor details, while device data is fetched again for
     * every batch, so it reflects send time even though each entry keeps the ids captured when it
     * was logged.
     */
    private suspend fun List<LogEntryDTO>.buildRequest(): LogRequestDTO =
        LogRequestDTO(
            app =
                appInfo.run {
                    AppInfo(
                        name = name,
                        version = appVersion,
                        bundle = packageName,
                        debugMode = debugMode,
                        verboseEnabled = verboseEnabled,
                    )
                },
            device = sessionProvider.run(),
            logs = this,
        )

    companion object
}
