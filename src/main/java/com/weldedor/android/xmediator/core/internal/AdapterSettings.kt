/*
 * An adapter's display name and its settings.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdapterSettings(val name: String, val params: Map<String, Any?>)
