/*
 * Told when the SDK starts a new session, so it can drop what belonged to the previous one.
 */
package com.weldedor.android.xmediator.core.internal

interface CacheListener {
    fun onNewSession()
}
