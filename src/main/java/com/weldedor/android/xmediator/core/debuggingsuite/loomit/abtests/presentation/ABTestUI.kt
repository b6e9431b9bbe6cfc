/*
 * An A/B test as the A/B-test list shows it: the user's group, the group first assigned by the
 * server, its groups, and whether its card is expanded.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

data class ABTestUI(
    val id: Int,
    val name: String,
    val userGroup: String,
    val defaultUserGroup: String,
    val groups: List<ABGroupUI>,
    var expanded: Boolean = false,
) {
    fun hasForcedGroup(): Boolean = groups.any { it.isForced }
}
