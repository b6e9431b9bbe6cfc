/*
 * Converts deserialized remote-logging settings into a RemoteLoggerConfiguration, turning
 * category-to-level strings into typed pairs.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.config.CategoryLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.google.gson.annotations.SerializedName

/** JSON-deserializable config for remote logging. */
internal class RemoteLoggerConfig {
    /**
     * These lateinit fields must be set by deserialization before toRemoteConfiguration runs, or
     * reading them throws UninitializedPropertyAccessException.
     */
    @SerializedName("server") private lateinit var server: ServerConfigJson
    @SerializedName("pattern") private lateinit var pattern: String
    @SerializedName("categories") private lateinit var categories: Map<String, String>
    /**
     * Stays null when absent from the JSON and is passed on as null.
     */
    @SerializedName("message_max_length") private var messageMaxLength: Int? = null

    fun toRemoteConfiguration(): RemoteLoggerConfiguration {
        val serverConfig = server.toServerConfiguration()
        // Level names are matched exactly, so an entry whose level string matches no Level name,
        // for example because of a different case, is dropped without error.
        val catConfig = CategoryLoggerConfiguration(
            categories
                .mapNotNull { (cat, lvl) ->
                    Level.entries.find { it.name == lvl }?.let { level -> Category(cat) to level }
                }
                .toMap()
        )

        return RemoteLoggerConfiguration(serverConfig, pattern, catConfig, messageMaxLength)
    }
}
