/*
 * Tells whether the device is online: the current state, a flow of changes and a wait for the
 * connection to come back. initialize starts watching the device's networks.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import kotlin.time.Duration
import kotlinx.coroutines.flow.StateFlow

interface ConnectivityGate {
    val connected: StateFlow<Boolean>

    fun initialize(application: Application)

    fun isConnected(): Boolean

    suspend fun awaitConnected(timeout: Duration?): Boolean
}
