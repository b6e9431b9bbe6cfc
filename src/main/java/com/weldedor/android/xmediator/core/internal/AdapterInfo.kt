/*
 * A third-party SDK plugin from the init answer: its id and name, the class it is created from,
 * its parameters, its initialization timeout and its kind.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.plugin.PluginType

data class AdapterInfo(
    val pluginId: String,
    val name: String,
    val packageName: String,
    val params: Map<String, Any?>,
    val initTimeout: Long,
    val type: PluginType,
)
