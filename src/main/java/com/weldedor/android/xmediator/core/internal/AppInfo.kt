/*
 * The app part of a batch of remote logs: the app's name, version and package, and whether the
 * SDK runs in test (debug) and verbose mode.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AppInfo(
    val name: String,
    val version: String,
    val bundle: String,
    @SerialName("debug_mode") val debugMode: Boolean,
    @SerialName("verbose_enabled") val verboseEnabled: Boolean,
)
