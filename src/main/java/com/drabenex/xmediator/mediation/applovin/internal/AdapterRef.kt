/*
 * How a MAX listener holds the adapter it reports to: weakly (the adapter can be collected while
 * MAX still holds the listener) or strongly (AdapterFlags.useStrongAdRef); exactly one of the two
 * is set. ownerOrWarn is AdapterRefResolver.getAdapterOrWarn for Kotlin callers.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.drabenex.xmediator.core.utils.logging.Category
import java.lang.ref.WeakReference

class AdapterRef<T>(
    @JvmField val weak: WeakReference<T>?,
    @JvmField val strong: T?,
) {
    fun get(): T? = strong ?: weak?.get()
}

internal fun <T> AdapterRef<T>.ownerOrWarn(tag: Category, callback: String): T? =
    AdapterRefResolver.getAdapterOrWarn(this, tag.marker, callback)
