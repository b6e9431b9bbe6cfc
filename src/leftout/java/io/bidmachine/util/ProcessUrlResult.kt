/*
 * Holds whether handling a URL succeeded, plus an optional component. The companion returns shared
 * success and failure instances that carry no component.
 */
package io.bidmachine.util

class ProcessUrlResult(
    val success: Boolean,
    val component: SystemComponent? = null
) {
    companion object {
        private val successResult: ProcessUrlResult = ProcessUrlResult(success = true)
        private val failureResult: ProcessUrlResult = ProcessUrlResult(success = false)

        val success: ProcessUrlResult get() = successResult
        val failure: ProcessUrlResult get() = failureResult
    }
}
