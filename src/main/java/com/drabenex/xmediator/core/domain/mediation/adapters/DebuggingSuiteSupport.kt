/*
 * A network the debugging suite can ask whether its own SDK is up, apart from the mediation's
 * view of its initialization; null when the network cannot tell.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.content.Context

interface DebuggingSuiteSupport {
    @Deprecated("The debugging suite reads the network's initialization from the mediation.")
    fun isBaseSdkInitialized(context: Context): Boolean? = null
}
