package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * Runtime details attached to a crash report.
 */
@Serializable
internal class RuntimeContext(
    val name: String = DEFAULT_NAME,
    val version: String? = null,
) {
    companion object {
        /**
         * Fills name when it is absent from decoded input.
         */
        const val DEFAULT_NAME = "ART"
    }
}
