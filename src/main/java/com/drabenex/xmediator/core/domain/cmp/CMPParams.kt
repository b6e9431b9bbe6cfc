/*
 * Bundles consent options: a child-directed flag plus optional debug settings.
 */
package com.drabenex.xmediator.core.domain.cmp

import com.drabenex.xmediator.core.api.entities.CMPDebugSettings

class CMPParams(
    val isChildDirected: Boolean,
    val cmpDebugSettings: CMPDebugSettings? = null
)
