/*
 * What the ad-quality screen shows: nothing before init, the module turned off, or the module with
 * its versions, its test mode and the integration tools it offers.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

sealed class AdQualityUI {
    object NotInitialized : AdQualityUI()

    object Disabled : AdQualityUI()

    data class Enabled(
        val moduleName: String,
        val moduleVersion: String,
        val adapterVersion: String,
        val testModeUI: AdQualityTestModeUI,
        val integrationTools: List<IntegrationTool>,
        val integrationToolError: String?,
    ) : AdQualityUI()
}
