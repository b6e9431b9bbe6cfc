/*
 * Adjusts a UI timeout to the user's accessibility settings. On API 29 and later the platform's
 * recommended timeout is used, built from content flags that the booleans select. On earlier
 * versions only touch exploration with a non-interactive timeout changes the result, and then the
 * timeout becomes unlimited.
 */
package unnamed

import android.content.Context
import android.view.accessibility.AccessibilityManager

internal class AccessibilityTimeout(context: Context) : TimeoutProvider {

    private val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    override fun getRecommendedTimeout(
        timeoutMs: Long,
        includeIcons: Boolean,
        includeUser: Boolean,
        nonInteractiveUiTimeout: Boolean,
    ): Long {
        var type = if (includeIcons) FLAG_BASE else 0
        // Android takes Int as timeoutMs.
        if (timeoutMs < Int.MAX_VALUE) {
            if (includeUser) type = type or FLAG_SECOND
            if (nonInteractiveUiTimeout) type = type or FLAG_TOUCH_EXPLORATION

            // The platform lookup of the recommended timeout needs API 29.
            @Suppress("ObsoleteSdkInt")
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                return AccessibilityManagerApi29.recommendedTimeoutMillis(
                    accessibilityManager,
                    timeoutMs.toInt(),
                    type
                ).takeIf { it != Int.MAX_VALUE }?.toLong() ?: Long.MAX_VALUE
            } else if (nonInteractiveUiTimeout && accessibilityManager.isTouchExplorationEnabled) {
                return Long.MAX_VALUE
            }
        }
        return timeoutMs
    }

    private companion object {
        const val FLAG_BASE = 1
        const val FLAG_SECOND = 2
        const val FLAG_TOUCH_EXPLORATION = 4
    }
}
