/*
 * Bundles the current time, session id and a rolling window limit for one evaluation.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Date
import unnamed.g35

internal data class EvaluationContext(
    val now: Date,
    val sessionId: String,
    val rollingWindowLimit: g35,
)
