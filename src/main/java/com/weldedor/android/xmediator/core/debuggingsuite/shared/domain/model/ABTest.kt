/*
 * An A/B test the server runs: its id and name, the group this user is in, and its groups.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

data class ABTest(val id: Int, val name: String, val userGroup: String, val groups: List<ABGroup>)
