/*
 * Told when an observed ad expires, with its load result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo

internal fun interface AdapterObserver {
    fun notifyExpired(result: InternalLoadResult, info: AdapterExpirationInfo)
}
