/*
 * Retries a plugin initialization through the retrier, waiting longer before each attempt and
 * logging every attempt and failure, plus the warning when all attempts fail.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.domain.plugin.PluginType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/** Executes the retry loop: exponential backoff, attempt, count, log, exhaust. */
internal class PluginRetryScheduler(
    private val retryLimit: Int,
    private val retrier: PluginRetrier,
    private val pluginInput: Any?,
    private val context: Context,
    private val pluginStatus: PluginStatus,
    private val initTimeRemainingMs: Long,
    private val pluginTypes: Set<PluginType>,
) {

    suspend fun run() {
        // A non-negative limit is capped at 10 attempts. A negative limit keeps the while
        // condition true, so that loop ends only on a successful attempt.
        val maxRetries = if (retryLimit < 0) {
            10
        } else {
            retryLimit.coerceAtMost(10)
        }
        var attempts = 0

        while (retryLimit < 0 || attempts < maxRetries) {
            // attempts is incremented after it is read, so the delays are 1, 2, 4, 8 and 16
            // seconds, then 30 seconds from the sixth attempt on, where 32 s is clamped. The shift
            // cap of 30 keeps the product inside Long range, and the incremented count makes the
            // logs 1-based.
            val backoffDelayMs = minOf((1L shl minOf(attempts++, 30)) * 1_000L, 30_000L)

            XMediatorLogger.debug(Category.plugins) { describeRetry(attempts, retryLimit < 0, retryLimit, backoffDelayMs, pluginStatus) }

            delay(backoffDelayMs.milliseconds)

            // The same remaining init time is passed to every attempt, even though the delays have
            // already used some of it.
            val result = retrier.attempt(pluginInput, context, pluginStatus.parameters, initTimeRemainingMs, pluginTypes)
            // A success returns at once, so onRetriesExhausted runs only after every allowed
            // attempt has failed.
            if (result.isFailure) {
                XMediatorLogger.info(Category.plugins) { describeFailure(attempts, pluginStatus, result) }
                retrier.onRetryFailed(pluginInput)
            } else {
                return
            }
        }

        XMediatorLogger.warning(Category.plugins) { describeExhausted(maxRetries, pluginStatus) }
        retrier.onRetriesExhausted()
    }

    private companion object {
        private fun describeRetry(
            attempts: Int,
            retryLimitAsUnlimited: Boolean,
            retryLimit: Int,
            backoffDelayMs: Long,
            pluginStatus: PluginStatus,
        ) = "Plugin retry #$attempts${
            if (retryLimitAsUnlimited) " (unlimited, capped at 10)" else "/$retryLimit"
        } in ${backoffDelayMs}ms: ${pluginStatus.name}"

        private fun describeFailure(attempts: Int, pluginStatus: PluginStatus, result: Result<Unit>) =
            "Plugin retry #$attempts failed: ${pluginStatus.name} (${result.exceptionOrNull()?.message})"

        private fun describeExhausted(maxRetries: Int, pluginStatus: PluginStatus) =
            "Plugin initialization failed after $maxRetries retries: ${pluginStatus.name}"
    }
}
