/*
 * Suspending contract to get instances by class name and factory, and to apply configuration.
 */
package com.weldedor.android.xmediator.core.internal

internal interface PluginLoader {
    suspend fun getInstance(
        classname: String,
        factory: Class<*>,
    ): Any?
    suspend fun configure(params: Map<*, *>?): Any?
}
