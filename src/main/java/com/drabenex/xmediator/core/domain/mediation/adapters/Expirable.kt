/*
 * A loaded ad that can expire; the expiry goes to its expiration listener.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener

interface Expirable {
    var expirationListener: AdapterExpirationListener?
}
