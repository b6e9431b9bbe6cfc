/*
 * The partners' adapters by key, with the display name the init answer gives each.
 */
package com.weldedor.android.xmediator.core.internal

internal object AdapterMappings {
    val map: Map<String, AdapterSettings>
        get() = AppConfigs.adapterRegistry.keys().associateWith { key ->
            AdapterSettings(AppConfigs.adapterRegistry.nameOf(key) ?: key, emptyMap())
        }
}
