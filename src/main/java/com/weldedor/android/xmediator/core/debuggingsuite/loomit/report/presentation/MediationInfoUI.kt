/*
 * A row of the Loomit integration report: a mediator with its versions and icon, its networks and
 * the debugger it can open.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorIcon

data class MediationInfoUI(
    val name: String,
    val sdkVersion: String?,
    val adapterVersion: String?,
    val missingAdapter: Boolean,
    val icon: MediatorIcon,
    val networks: List<NetworkInfoUI>,
    val debugger: MediatorDebugger?,
)
