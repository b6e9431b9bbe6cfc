/*
 * Holds one log record for kotlinx.serialization, with session_id and user_id as the snake-case
 * serial names and userId allowed to be null.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.drabenex.xmediator.core.infrastructure.dto.LogEntryDTO")
internal data class LogEntryDTO(
    val timestamp: Long,
    val level: String,
    val category: String,
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("user_id")
    val userId: String?,
    val message: String
)
