/*
 * One serializable stack frame; only function and inApp are required, and nativeFrame and inApp
 * serialize under the keys native and in_app.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class SentryStackFrame(
    val function: String,
    val module: String? = null,
    val filename: String? = null,
    val lineno: Int? = null,
    @SerialName("native")
    val nativeFrame: Boolean? = null,
    @SerialName("in_app")
    val inApp: Boolean,
)
