/*
 * Holds the optional user context that a batch response may return.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.JsonName

data class BatchResponseDto(
    @JsonName("context") val userContext: UserContextPayload? = null
)
