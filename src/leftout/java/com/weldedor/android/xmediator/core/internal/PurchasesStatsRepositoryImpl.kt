/*
 * Stores purchase records through a DAO and turns its rows into stats reports for the whole
 * lifetime, a time window or one session. Every method logs what it is about to do, then calls the
 * DAO inside a try block, and any exception is logged and mapped to a fallback value instead of
 * being thrown. A purchase is inserted with no USD amount. The clear method returns the records
 * the DAO lists as lacking one, and recordValue later writes the amount for a given purchase id.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class PurchasesStatsRepositoryImpl(
    private val dao: PurchaseStatsDao
) : AdDataSource {
    
    /**
     * Builds a report from every lifetime entity the DAO returns. On failure it returns null
     * rather than an empty report, so callers must handle both.
     */
    override suspend fun refresh(): PurchasesStatsReport? {
        return try {
            XMediatorLogger.debug(PurchasesStatsLogTag) {
                lifetimeReportMessage()
            }
            val entities = dao.getLifetimeReportEntities()
            PurchasesStatsReport(purchasesStats = entities.map { it.toPurchasesStats() })
        } catch (e: Exception) {
            XMediatorLogger.error(PurchasesStatsLogTag) {
                lifetimeReportErrorMessage(e)
            }
            null
        }
    }

    /**
     * Maps the record onto a database entity and inserts it. The result is false only when the DAO
     * answers with a -1 row id.
     */
    override suspend fun storeRecord(record: PurchaseRecord): Boolean {
        return try {
            XMediatorLogger.info(PurchasesStatsLogTag) {
                addPurchaseMessage(record)
            }
            // The USD amount starts out null and is filled in afterwards by recordValue through
            // updateUsdAmount.
            val entity = PurchaseDbEntity(
                purchaseId = record.purchaseId,
                sessionId = record.sessionId,
                productId = record.productId,
                price = record.price,
                currencySign = record.currencySign,
                usdAmount = null,
                createdAt = record.createdAt,
                transactionType = record.transactionType
            )
            val rowId = dao.insertPurchase(entity)
            // A row id of -1 is treated as a duplicate purchase, so it logs a warning and returns
            // false. Any other id, for example 42, returns true.
            val wasInserted = rowId != -1L
            if (!wasInserted) {
                XMediatorLogger.warning(PurchasesStatsLogTag) {
                    duplicatePurchaseMessage(record)
                }
            }
            wasInserted
        } catch (e: Exception) {
            XMediatorLogger.error(PurchasesStatsLogTag) {
                addPurchaseErrorMessage(e)
            }
            true
        }
    }

    /**
     * Converts the DAO's purchases without a USD amount back into PurchaseRecord, copying every
     * field except usdAmount. An exception yields an empty list, which looks the same as having
     * nothing pending.
     */
    override suspend fun clear(): List<PurchaseRecord> {
        return try {
            XMediatorLogger.debug(PurchasesStatsLogTag) {
                purchasesWithoutUsdMessage()
            }
            val dbPurchases = dao.getPurchasesWithoutUsd()
            dbPurchases.map { entity ->
                PurchaseRecord(
                    purchaseId = entity.purchaseId,
                    sessionId = entity.sessionId,
                    productId = entity.productId,
                    price = entity.price,
                    currencySign = entity.currencySign,
                    createdAt = entity.createdAt,
                    transactionType = entity.transactionType
                )
            }
        } catch (e: Exception) {
            XMediatorLogger.error(PurchasesStatsLogTag) {
                purchasesWithoutUsdErrorMessage(e)
            }
            emptyList()
        }
    }

    /**
     * Writes the USD amount for one purchase id. Errors are only logged, so the caller cannot tell
     * a failed update from a successful one.
     */
    override suspend fun recordValue(purchaseId: String, usdAmount: Double) {
        try {
            XMediatorLogger.info(PurchasesStatsLogTag) {
                updatePurchaseMessage(purchaseId, usdAmount)
            }
            dao.updateUsdAmount(purchaseId, usdAmount)
        } catch (e: Exception) {
            XMediatorLogger.error(PurchasesStatsLogTag) {
                updatePurchaseErrorMessage(purchaseId, e)
            }
        }
    }

    /**
     * Reports the entities between from and to. Both bounds go straight to the DAO without any
     * check on their order. The result is null on failure.
     */
    override suspend fun fetchWindow(from: Long, to: Long): PurchasesStatsReport? {
        return try {
            XMediatorLogger.debug(PurchasesStatsLogTag) {
                reportMessage(from, to)
            }
            val entities = dao.getReportEntities(from, to)
            PurchasesStatsReport(purchasesStats = entities.map { it.toPurchasesStats() })
        } catch (e: Exception) {
            XMediatorLogger.error(PurchasesStatsLogTag) {
                reportErrorMessage(e)
            }
            null
        }
    }

    /**
     * Works like the lifetime report but is limited to one session id. The result is null on
     * failure.
     */
    override suspend fun loadByKey(sessionId: String): PurchasesStatsReport? {
        return try {
            XMediatorLogger.debug(PurchasesStatsLogTag) {
                sessionReportMessage(sessionId)
            }
            val entities = dao.getSessionReportEntities(sessionId)
            PurchasesStatsReport(purchasesStats = entities.map { it.toPurchasesStats() })
        } catch (e: Exception) {
            XMediatorLogger.error(PurchasesStatsLogTag) {
                sessionReportErrorMessage(sessionId, e)
            }
            null
        }
    }

    /**
     * These builders are called inside the logging lambdas rather than formatted eagerly at each
     * call site.
     */
    private companion object {
        fun addPurchaseMessage(record: PurchaseRecord): String = "Adding purchase: $record"
        fun duplicatePurchaseMessage(record: PurchaseRecord): String = "Duplicate purchase, skipping notify: ${record.purchaseId}"
        fun addPurchaseErrorMessage(e: Exception): String = "Error adding purchase: ${e.message}"
        fun purchasesWithoutUsdMessage(): String = "Getting purchases without usd amount"
        fun purchasesWithoutUsdErrorMessage(e: Exception): String = "Error getting purchases without usd amount: ${e.message}"
        fun updatePurchaseMessage(purchaseId: String, usdAmount: Double): String = "Updating purchase $purchaseId with usd amount: $usdAmount"
        fun updatePurchaseErrorMessage(purchaseId: String, e: Exception): String = "Error updating purchase $purchaseId with usd amount: ${e.message}"
        fun lifetimeReportMessage(): String = "Getting lifetime report"
        fun lifetimeReportErrorMessage(e: Exception): String = "Error getting lifetime report: ${e.message}"
        fun reportMessage(from: Long, to: Long): String = "Getting report from $from to $to"
        fun reportErrorMessage(e: Exception): String = "Error getting report: ${e.message}"
        fun sessionReportMessage(sessionId: String): String = "Getting report for session $sessionId"
        fun sessionReportErrorMessage(sessionId: String, e: Exception): String = "Error getting report for session $sessionId: ${e.message}"
    }
}
