/*
 * Where the in-app testing screen goes next: it closes once a test starts or stops.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

sealed class Navigation {
    object Exit : Navigation()
}
