package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * Represents a list of threads in Sentry.
 */
@Serializable
internal class ThreadValues(
    val values: List<SentryThread>
)
