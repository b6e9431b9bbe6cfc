/*
 * Serializable debug image entry carrying a uuid, with type defaulting to "proguard".
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class DebugImage(
    val type: String = PROGUARD_TYPE,
    val uuid: String,
) {
    companion object {
        const val PROGUARD_TYPE = "proguard"
    }
}
