/*
 * One group of an A/B test in the list: its name, whether the user forced it, its share of users
 * and its mediators' icons.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorIcon

data class ABGroupUI(
    val name: String,
    val isForced: Boolean,
    val percent: Int,
    val mediatorsImages: List<MediatorIcon>,
)
