/*
 * Holds one user-context entry, whose fields are bound to the names given in SerializedName, and converts it
 * to UserContextItem.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class UserContextItemDto(
    @field:SerializedName("encoding") private val encoding: String,
    @field:SerializedName("version") private val version: Int,
    @field:SerializedName("hash") private val hash: String,
    @field:SerializedName("data") private val data: String,
) {
    fun toDomain() = UserContextItem(encoding, version, hash, data)
}
