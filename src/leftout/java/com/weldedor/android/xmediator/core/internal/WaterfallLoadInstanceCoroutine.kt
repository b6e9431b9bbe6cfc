/*
 * Suspending wrapper that calls run() once on the given SettingsStep.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun loadWaterfallInstance(
    resolver: SettingsStep
) {
    resolver.run()
}
