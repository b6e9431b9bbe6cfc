/*
 * Every method forwards its arguments unchanged to the wrapped dao and catches any Throwable the
 * call throws. On failure it logs the message as a warning and the stack trace at debug level,
 * then returns a fallback chosen by the return type: 0L for counts, an empty list for queries,
 * null for nullable lookups, and nothing for writes. The wrapper keeps no state of its own, so
 * calls can come in any order, as with the wrapped dao.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Wraps a [WaterfallResultDao] so that failures are logged and a fallback value
 * is returned instead of the exception being propagated.
 */
class SafeWaterfallResultDao(
    val dao: WaterfallResultDao
) : WaterfallResultDao {
    /**
     * On failure this returns 0L, so a failing store looks the same to callers as a lifecycle and
     * category with no rows.
     */
    override suspend fun getLifecycleCount(
        lifecycleId: Long,
        category: String
    ): Long = runCatching {
        dao.getLifecycleCount(lifecycleId, category)
    }.onFailure { e ->
        XMediatorLogger.warning { "Waterfall result dao error: ${e.message}" }
        // The warning holds only the message; the full stack trace is logged at debug level.
        XMediatorLogger.debug { e.stackTraceToString() }
    }
        .getOrDefault(0L)

    override suspend fun getResultsCurrentSessions(
        category: String,
        timestamp: Long,
        limit: Int
    ): List<WaterfallResult> = runCatching {
        dao.getResultsCurrentSessions(category, timestamp, limit)
    }.onFailure { e ->
        XMediatorLogger.warning { "Waterfall result dao error: ${e.message}" }
        XMediatorLogger.debug { e.stackTraceToString() }
    }
        .getOrDefault(emptyList())

    /**
     * A failed delete is logged and then dropped, so the caller carries on as if outdated rows
     * were removed.
     */
    override suspend fun deleteOutdatedImpression(count: Int, timestamp: Long) {
        val logCategory = Category.default
        runCatching { dao.deleteOutdatedImpression(count, timestamp) }
            .onFailure { e ->
                XMediatorLogger.warning(logCategory) { "Waterfall result dao error: ${e.message}" }
                XMediatorLogger.debug(logCategory) { e.stackTraceToString() }
            }
    }

    /**
     * On failure the caller gets an empty list, which it cannot tell apart from having no eCPMs
     * since the given time.
     */
    override suspend fun getEcpmsById(category: String, since: Long): List<Float> = runCatching {
        dao.getEcpmsById(category, since)
    }.onFailure { e ->
        XMediatorLogger.warning { "Waterfall result dao error: ${e.message}" }
        XMediatorLogger.debug { e.stackTraceToString() }
    }
        .getOrDefault(emptyList())

    override suspend fun deleteOutdatedResults(count: Int, timestamp: Long) {
        val logCategory = Category.default
        runCatching { dao.deleteOutdatedResults(count, timestamp) }
            .onFailure { e ->
                XMediatorLogger.warning(logCategory) { "Waterfall result dao error: ${e.message}" }
                XMediatorLogger.debug(logCategory) { e.stackTraceToString() }
            }
    }

    /**
     * getOrNull turns a failure into null, the same value the nullable return type allows for a
     * successful lookup.
     */
    override suspend fun getLastSessionCount(): Long? = runCatching {
        dao.getLastSessionCount()
    }.onFailure { e ->
        XMediatorLogger.warning { "Waterfall result dao error: ${e.message}" }
        XMediatorLogger.debug { e.stackTraceToString() }
    }
        .getOrNull()

    override suspend fun getTimestampLastCall(category: String): Long? = runCatching {
        dao.getTimestampLastCall(category)
    }.onFailure { e ->
        XMediatorLogger.warning { "Waterfall result dao error: ${e.message}" }
        XMediatorLogger.debug { e.stackTraceToString() }
    }
        .getOrNull()

    override suspend fun getResultsPreviousSessions(
        category: String,
        timestamp: Long,
        limit: Int
    ): List<WaterfallResult> = runCatching {
        dao.getResultsPreviousSessions(category, timestamp, limit)
    }.onFailure { e ->
        XMediatorLogger.warning { "Waterfall result dao error: ${e.message}" }
        XMediatorLogger.debug { e.stackTraceToString() }
    }
        .getOrDefault(emptyList())

    override suspend fun getLastResults(category: String, limit: Int): List<WaterfallResult> = runCatching {
        dao.getLastResults(category, limit)
    }.onFailure { e ->
        XMediatorLogger.warning { "Waterfall result dao error: ${e.message}" }
        XMediatorLogger.debug { e.stackTraceToString() }
    }
        .getOrDefault(emptyList())

    /**
     * A failed insert is logged and not retried, so that result is lost.
     */
    override suspend fun addResult(result: WaterfallResultEntity) {
        val logCategory = Category.default
        runCatching { dao.addResult(result) }
            .onFailure { e ->
                XMediatorLogger.warning(logCategory) { "Waterfall result dao error: ${e.message}" }
                XMediatorLogger.debug(logCategory) { e.stackTraceToString() }
            }
    }
}
