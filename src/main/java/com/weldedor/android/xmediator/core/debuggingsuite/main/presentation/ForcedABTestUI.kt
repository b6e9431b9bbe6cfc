/*
 * Immutable value pairing an abTestId and a group string with a list of MediatorIcon values.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorIcon

internal data class ForcedABTestUI(
    val abTestId: Int,
    val group: String,
    val mediators: List<MediatorIcon>,
)
