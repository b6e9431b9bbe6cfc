/*
 * Source of the device's connectivity: whether a validated internet connection is up, as a value
 * and as a state flow, once it has been handed the application to watch.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import kotlinx.coroutines.flow.StateFlow

interface ConnectivityStore {
    val isConnected: StateFlow<Boolean>

    fun isOnline(): Boolean

    fun setApplication(application: Application)
}
