/*
 * The key an adapter goes by (its lower-case id); all lists the keys of the SDK's partners.
 */
package com.weldedor.android.xmediator.core.internal

internal data class ImageFormat(val name: String) {
    companion object {
        val all: List<ImageFormat> get() = AppConfigs.adapterRegistry.keys().map { ImageFormat(it) }
    }
}
