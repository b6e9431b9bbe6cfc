/*
 * Plain data class describing one plugin, with generated equality, hashing and copy.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.plugin.PluginType

data class PluginDescriptor(
    val id: String,
    val name: String,
    val className: String,
    val params: Map<String, Any>,
    val initTimeout: Long,
    val type: PluginType
) {
    /**
     * Differs from the generated text only in the Plugin prefix and the classname label.
     */
    override fun toString(): String {
        return "Plugin(id=$id, name=$name, classname=$className, params=$params, initTimeout=$initTimeout, type=$type)"
    }
}
