/*
 * A mediator of the app (X3M itself or another mediation SDK): its id, name and icon, the status
 * of its own adapter and of its networks' adapters, and the debugger it can open.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

data class Mediator(
    val id: String,
    val name: String,
    val icon: MediatorIcon,
    val status: AdapterStatus,
    val networkAdaptersStatus: List<AdapterStatus>,
    val mediatorDebugger: MediatorDebugger?,
)
