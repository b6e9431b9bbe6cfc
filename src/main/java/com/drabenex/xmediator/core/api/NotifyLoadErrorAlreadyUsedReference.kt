/*
 * Wraps the banner's already-used load-error notification as a callable object.
 */
package com.drabenex.xmediator.core.api

internal class NotifyLoadErrorAlreadyUsedReference(
    private val receiver: Banner,
) : () -> Unit {

    override fun invoke() {
        receiver.notifyLoadErrorAlreadyUsed()
    }

}
