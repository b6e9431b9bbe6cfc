/*
 * Told when a loaded ad expires and can no longer be shown.
 */
package com.drabenex.xmediator.core.api.listeners

public interface ExpirationListener {
    public fun onExpired()
}
