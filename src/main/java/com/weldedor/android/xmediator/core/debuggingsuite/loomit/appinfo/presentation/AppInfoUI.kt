/*
 * Bundles the app key, SDK version, bundle ID, app version and an optional Unity package version
 * as text, with a fallback value for when nothing is known.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation

internal data class AppInfoUI(
    val appKey: String,
    val sdkVersion: String,
    val bundleId: String,
    val appVersion: String,
    val unityPackageVersion: String?
) {
    companion object {
        private const val NO_DATA = "N/D"
        /**
         * Fills every text field with the same placeholder but leaves the Unity package version
         * null.
         */
        internal fun noData(): AppInfoUI =
            AppInfoUI(
                appKey = NO_DATA,
                sdkVersion = NO_DATA,
                bundleId = NO_DATA,
                appVersion = NO_DATA,
                unityPackageVersion = null
            )
    }
}
