/*
 * JSON form of the local-logging settings (line pattern and category-to-level names), turned into
 * a LocalLoggerConfiguration the same way the remote settings are.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.config.CategoryLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import com.google.gson.annotations.SerializedName

internal class LocalLoggerConfig {
    @SerializedName("pattern") private var pattern: String? = null
    @SerializedName("categories") private var categories: Map<String, String>? = null

    fun toLocalConfiguration(): LocalLoggerConfiguration =
        LocalLoggerConfiguration(
            pattern ?: "%{message}",
            CategoryLoggerConfiguration(
                categories.orEmpty()
                    .mapNotNull { (cat, lvl) -> Level.entries.find { it.name == lvl }?.let { Category(cat) to it } }
                    .toMap()
            ),
        )
}
