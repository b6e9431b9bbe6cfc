/*
 * Pairs a dashboard button label with the callback it runs.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

data class IntegrationTool(
    val title: String,
    val action: () -> Unit,
)
