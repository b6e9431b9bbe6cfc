/*
 * Records an exception's capture type and whether it was handled; the companion object supplies
 * two constant type names.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class SentryMechanism(
    val type: String,
    val handled: Boolean,
) {
    companion object {
        const val UNCAUGHT_EXCEPTION_HANDLER_TYPE = "UncaughtExceptionHandler"
        const val APP_EXIT_INFO_TYPE = "AppExitInfo"
    }
}
