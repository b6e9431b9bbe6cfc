/*
 * One forced A/B test: the test's id and the group forced on the user.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

data class TargetAB(val experlId: Int, val userGroupName: String)
