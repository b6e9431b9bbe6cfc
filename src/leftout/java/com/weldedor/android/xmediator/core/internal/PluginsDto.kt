/*
 * Holds the analytics and mmp plugin lists; either may be null.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class PluginsDto(@jke("analytics") val analytics: List<PluginInitDTO>?, @jke("mmp") val mmp: List<PluginInitDTO>?)
