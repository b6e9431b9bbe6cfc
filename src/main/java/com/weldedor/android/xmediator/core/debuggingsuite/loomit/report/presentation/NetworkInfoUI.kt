/*
 * A network under a mediator in the Loomit integration report.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation

data class NetworkInfoUI(
    val name: String,
    val sdkVersion: String?,
    val adapterVersion: String?,
    val missingAdapter: Boolean,
    val imageUrl: String,
)
