/*
 * One group of an A/B test: its name, the share of users in it and the mediators it uses.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

data class ABGroup(val name: String, val percent: Int, val mediators: List<MediatorIcon>)
