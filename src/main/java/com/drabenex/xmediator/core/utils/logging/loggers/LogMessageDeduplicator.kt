/*
 * Remembers the last category-and-message pair and how many times it repeated in a row. This lets
 * a logger suppress consecutive identical log calls and report a summary when a different message
 * arrives.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.logging.Category

internal class LogMessageDeduplicator {

    private var lastMessage: MessageData? = null
    private var duplicateCount = 0

    data class MessageData(
        val category: Category,
        val message: String
    )

    fun getStatus(category: Category, message: String): LogMessageStatus {
        val messageData = MessageData(category, message)
        val previousMessage = lastMessage
        val isDuplicate = messageData == previousMessage

        return if (isDuplicate) {
            duplicateCount++
            LogMessageStatus.Duplicate
        } else {
            val count = duplicateCount
            duplicateCount = 0
            lastMessage = messageData

            // For example, the sequence A, A, A, B gives Unique for the first A and Duplicate for
            // the next two, then AfterDuplicates(2, A) for B.
            if (count > 0 && previousMessage != null) {
                LogMessageStatus.AfterDuplicates(count, previousMessage)
            } else {
                LogMessageStatus.Unique
            }
        }
    }

    /**
     * Updates lastMessage but never touches duplicateCount.
     */
    fun isDuplicate(category: Category, message: String): Boolean {
        val messageData = MessageData(category, message)
        val isDuplicate = messageData == lastMessage
        if (!isDuplicate) {
            lastMessage = messageData
        }
        return isDuplicate
    }

    /**
     * Clears both fields, so the next message reports Unique.
     */
    fun reset() {
        lastMessage = null
        duplicateCount = 0
    }
}
