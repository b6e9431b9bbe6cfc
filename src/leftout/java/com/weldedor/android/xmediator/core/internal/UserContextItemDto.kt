/*
 * Holds one user-context entry, whose fields are bound to the names given in jke, and converts it
 * to UserContextItem.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class UserContextItemDto(
    @field:jke("encoding") private val encoding: String,
    @field:jke("version") private val version: Int,
    @field:jke("hash") private val hash: String,
    @field:jke("data") private val data: String,
) {
    fun toDomain() = UserContextItem(encoding, version, hash, data)
}
