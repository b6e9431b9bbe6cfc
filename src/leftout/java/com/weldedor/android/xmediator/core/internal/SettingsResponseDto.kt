/*
 * Holds a parsed settings response whose fields are bound to short wire keys by SerializedName annotations,
 * and converts it into a SettingsConfiguration, filling defaults for missing sections.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.plugin.PluginType
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import com.google.gson.annotations.SerializedName

data class SettingsResponseDto(
    @SerializedName("toggles")
    private val toggles: Set<String>,
    @SerializedName("loggers")
    private val loggersConfiguration: LoggersConfigHolder?,
    @SerializedName("ssc")
    private val segmentationSessionConfiguration: ServerConfigDto?,
    @SerializedName("placements")
    private val placements: Set<String>?,
    @SerializedName("plugins")
    private val plugins: PluginsDto?,
    @SerializedName("context")
    val userContext: UserContextPayload?
) {

    fun toConfiguration(): SettingsConfiguration {
        // A missing loggers section falls back to the disabled logger configuration rather than
        // null.
        val loggers = loggersConfiguration?.toLoggersConfiguration() ?: LoggersConfiguration.disabled
        val ssc = segmentationSessionConfiguration?.toConfig()
        // Analytics plugins come before MMP plugins in the combined list, and a missing plugins
        // section or sublist adds no entries of that type.
        return SettingsConfiguration(
            toggles,
            loggers,
            ssc,
            placements,
            (plugins?.getAnalytics() ?: emptyList()).map { it.toPlugin(PluginType.ANALYTICS) } +
                (plugins?.getMmp() ?: emptyList()).map { it.toPlugin(PluginType.MMP) }
        )
    }
}
