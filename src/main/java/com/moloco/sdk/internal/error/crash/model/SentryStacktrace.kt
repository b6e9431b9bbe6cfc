package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * Represents a stacktrace in Sentry, containing stack frames.
 */
@Serializable
internal class SentryStacktrace(
    val frames: List<SentryStackFrame>
)
