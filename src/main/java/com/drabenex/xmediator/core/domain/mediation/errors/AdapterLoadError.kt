/*
 * Closed set of adapter load failures, each with a numeric code and a message that doubles as its
 * toString. Codes do not identify a case on their own: InitTimeout and Timeout both use 2. Blocked
 * takes 10 while Unexpected takes 9, so code order does not follow declaration order; match on the
 * subtype to tell cases apart.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

sealed class AdapterLoadError(
    val code: Int,
    val message: String
) {

    data class RequestFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
        val reason: String? = null
    ) : AdapterLoadError(code = 1, message = "RequestFailed") {
        /**
         * This override replaces the data class's generated toString, listing the optional fields,
         * which print as null when absent.
         */
        override fun toString(): String =
            "$message {adapterCode: $adapterCode, errorName: $errorName, reason: $reason}"
    }

    /**
     * Initialization timeout error
     */
    object InitTimeout : AdapterLoadError(
        code = 2,
        message = "InitTimeout"
    )

    object Timeout : AdapterLoadError(
        code = 2,
        message = "Timeout"
    )

    /**
     * Initialization error
     */
    object Initialization : AdapterLoadError(
        code = 3,
        message = "Initialization"
    )

    /**
     * Invalid instance configuration error
     */
    object InvalidConfiguration : AdapterLoadError(
        code = 4,
        message = "InvalidConfiguration"
    )

    /**
     * Instance path invalid error
     */
    object InvalidClassname : AdapterLoadError(
        code = 5,
        message = "InvalidClassname"
    )

    /**
     * Reinitialization error
     */
    object ReInitialization : AdapterLoadError(
        code = 6,
        message = "ReInitialization"
    )

    object UnsupportedType : AdapterLoadError(
        code = 7,
        message = "UnsupportedType"
    )

    /**
     * Skipped and Blocked are plain classes, so two instances with the same reason are not equal;
     * callers distinguish them by type.
     */
    class Skipped(val reason: String) : AdapterLoadError(
        code = 8,
        message = "Skipped"
    )

    class Blocked(val reason: String) : AdapterLoadError(
        code = 10,
        message = "Blocked"
    )

    object Unexpected : AdapterLoadError(
        code = 9,
        message = "Unexpected"
    )

    override fun toString() = message
}
