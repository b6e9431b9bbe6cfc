/*
 * Holds the optional user context read from an error report response under the name context, and
 * compares and hashes instances only by that value.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

class ErrorReportResponse {

    @SerializedName("context")
    private val userContext: UserContextPayload? = null
    fun getUserContext(): UserContextPayload? {
        return userContext
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ErrorReportResponse) {
            return false
        }

        if (this.userContext != other.userContext) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // A null context hashes to 0, so two responses without one are equal and share a hash.
        return this.userContext?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ErrorReportResponseDto(userContext=$userContext)"
    }
}
