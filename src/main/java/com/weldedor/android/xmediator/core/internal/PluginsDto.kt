/*
 * Holds the analytics and mmp plugin lists; either may be null.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class PluginsDto(@SerializedName("analytics") val analytics: List<PluginInitDTO>?, @SerializedName("mmp") val mmp: List<PluginInitDTO>?)
