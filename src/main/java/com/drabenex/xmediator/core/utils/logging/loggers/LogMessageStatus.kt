package com.drabenex.xmediator.core.utils.logging.loggers

/**
 * Results of getStatus. duplicateCount excludes the first occurrence of the repeated message.
 */
internal sealed class LogMessageStatus {
    /** Mensaje único */
    object Unique : LogMessageStatus()

    /** Mensaje duplicado */
    object Duplicate : LogMessageStatus()

    /** Mensaje nuevo después de duplicados. Contiene el conteo de duplicados y el mensaje anterior */
    data class AfterDuplicates(
        val duplicateCount: Int,
        val previousMessage: LogMessageDeduplicator.MessageData
    ) : LogMessageStatus()
}
