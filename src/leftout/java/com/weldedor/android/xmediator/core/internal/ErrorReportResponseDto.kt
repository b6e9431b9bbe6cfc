/*
 * Gson fills the single field from the JSON key named context. Equality, hashing and the debug
 * string all depend only on that nullable value.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Response data from the error report endpoint.
 */
internal class ErrorReportResponseDto {
    @SerializedName("context")
    val context: UserContextDto? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorReportResponseDto) return false
        if (this.context != other.context) return false
        return true
    }

    override fun hashCode(): Int {
        // A null context hashes to 0, so two instances without a context are equal and share a
        // hash.
        return this.context?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ErrorReportResponseDto(userContext=$context)"
    }
}
