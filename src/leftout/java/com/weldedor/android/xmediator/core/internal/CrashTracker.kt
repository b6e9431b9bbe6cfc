/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaces. On a crash it walks the throwable and its causes and asks the stack matcher about each
 * one. At the first match it sends a single crash report to the sink, and afterwards it passes the
 * exception on to the previous handler, if there was one.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean

internal class CrashTracker(
    private val dependencies: CrashReportDependencies,
    private val stackMatcher: StackMatcher
) : Thread.UncaughtExceptionHandler {
    private val installed = AtomicBoolean(false)
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    fun install() {
        // compareAndSet turns repeat or concurrent calls into no-ops, so the tracker never stores
        // itself as its own previous handler.
        if (!installed.compareAndSet(false, true)) return
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        XMediatorLogger.info(Category.crashTracker) { installedMessage() }
    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        // runCatching swallows any failure while the report is built or sent, so the previous
        // handler still runs.
        runCatching {
            // Walk the cause chain to find the target class
            var current: Throwable? = e
            var previous: Throwable? = null
            var matchResult: StackMatch? = null
            while (current != null && current != previous) {
                matchResult = stackMatcher.match(current.stackTrace)
                if (matchResult != null) break
                previous = current
                current = current.cause
            }
            // Message and stack trace come from the top-level throwable even when the match was in
            // a cause, and the timestamp is in whole seconds.
            if (matchResult != null) {
                val appInfo = dependencies.appInfo
                val sink = dependencies.sink
                sink.report(
                    ErrorReport(
                        sessionId = appInfo.sessionId.invoke(),
                        kind = "crash",
                        timestamp = appInfo.clock.currentTimeMillis() / 1000,
                        component = matchResult.component,
                        message = e.message,
                        tids = Thread.activeCount(),
                        stacktrace = e.stackTrace.joinToString("|"),
                        toggles = XMediatorToggles.getAll(),
                        experiments = CrashMetadata.abTests
                    )
                )
            }
        }

        previousHandler?.uncaughtException(thread, e)
    }

    private companion object {
        fun installedMessage(): String = buildString {
            append("Installed crash tracker")
        }
    }
}
