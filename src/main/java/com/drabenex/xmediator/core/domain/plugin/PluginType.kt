/*
 * Kinds of third-party SDK plugins the init answer lists: analytics and mobile measurement (MMP).
 */
package com.drabenex.xmediator.core.domain.plugin

enum class PluginType {
    ANALYTICS,
    MMP,
}
