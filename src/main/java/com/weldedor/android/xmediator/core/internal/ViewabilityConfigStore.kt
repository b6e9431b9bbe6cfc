/*
 * The viewability configurations from the init answer, by key (default, default.<type>,
 * <mediation>, <mediation>.<placement>, …), shared by every ad.
 */
package com.weldedor.android.xmediator.core.internal

internal object ViewabilityConfigStore {
    @JvmField
    @Volatile
    var entries: Map<String, ImpressionConfig> = emptyMap()
}
