/*
 * What the Loomit main menu's A/B-test banner asks of the user: nothing, a restart to apply a group
 * just forced, or a restart to go back to the original group after a reset.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation

enum class RestartBannerState {
    NONE,
    AFTER_FORCE_SET,
    AFTER_RESET,
}
