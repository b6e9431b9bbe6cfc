/*
 * Gives the id of the SDK session that is running now.
 */
package com.weldedor.android.xmediator.core.internal

interface SessionIdProvider {
    fun currentSessionId(): String
}
