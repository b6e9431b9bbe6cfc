/*
 * Filters log entries by category and level: each category may name a minimum level, and
 * categories without one fall back to the ANY entry.
 */
package com.drabenex.xmediator.core.utils.logging.config

import androidx.annotation.VisibleForTesting
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

class CategoryLoggerConfiguration(private val levelsByCategory: Map<Category, Level>) :
    LoggerConfiguration {

    companion object {
        // Fallback entry used when a category has no level of its own
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal val anyCategory = Category("ANY")
    }

    override fun allows(category: Category, level: Level): Boolean {
        val specificCategoryLevel = levelsByCategory[category]
        // A category's own entry always wins over ANY, and NONE there silences that category. With
        // neither entry, including an empty map, nothing passes.
        return if (specificCategoryLevel != null) {
            specificCategoryLevel != Level.NONE && level >= specificCategoryLevel
        } else {
            levelsByCategory[anyCategory]?.let { level >= it } ?: false
        }
    }

    override fun toString(): String {
        return levelsByCategory.toString()
    }
}
