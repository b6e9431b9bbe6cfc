/*
 * Show failures with a code and message; ShowFailed, code 1, is what InterstitialAdapter reports
 * when onShowed throws.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

sealed class AdapterShowError(
    val code: Int,
    val message: String
) {

    data class ShowFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null
    ) : AdapterShowError(
        code = 1,
        message = "ShowFailed"
    )

    data class Blocked(val reason: String) : AdapterShowError(
        code = 2,
        message = "Blocked"
    )
}
