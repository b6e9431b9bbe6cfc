/*
 * Holds one plugin's init entry, bound to the annotated keys, and turns it into an AdapterInfo for
 * a given plugin type.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.plugin.PluginType
import com.google.gson.annotations.SerializedName

internal data class PluginInitDTO(
    @SerializedName("id")
    private var id: String,

    @SerializedName("name")
    private var name: String,

    @SerializedName("classname")
    private var classname: String,

    @SerializedName("params")
    private var params: Map<String, Any?>,

    @SerializedName("init_timeout")
    private var initTimeout: Long?
) {
    /**
     * classname is passed on as packageName, and a missing init_timeout falls back to 5000.
     */
    fun toPlugin(type: PluginType) = AdapterInfo(
        pluginId = id,
        name = name,
        packageName = classname,
        params = params,
        initTimeout = initTimeout ?: 5000L,
        type = type
    )
}
