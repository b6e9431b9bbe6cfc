/*
 * Wraps loadController.notifyLoadErrorAlreadyUsed as a no-argument function value.
 */
package com.weldedor.android.xmediator.core.internal

class NotifyLoadErrorAlreadyUsedFunction(
    private val loadController: LoadController,
) : () -> Unit {
    override fun invoke() {
        loadController.notifyLoadErrorAlreadyUsed()
    }
}
