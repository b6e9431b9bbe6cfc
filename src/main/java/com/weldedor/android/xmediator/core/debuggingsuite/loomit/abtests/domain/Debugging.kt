/*
 * The A/B-test groups forced from the debugging suite, as the init request reports them.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

data class Debugging(val analytics: Boolean, val experiments: List<TargetAB>)
