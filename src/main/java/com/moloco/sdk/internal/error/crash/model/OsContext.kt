/*
 * Serializable operating system details for a crash report: name falls back to DEFAULT_NAME, other
 * fields may be null, and apiLevel is written as api_level.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Operating system details attached to a crash report.
 */
@Serializable
internal class OsContext(
    val name: String = DEFAULT_NAME,
    val version: String? = null,
    val build: String? = null,
    @SerialName("api_level")
    val apiLevel: Int? = null,
) {
    companion object {
        /**
         * Used when name is omitted in code or absent from decoded input.
         */
        const val DEFAULT_NAME = "Android"
    }
}
