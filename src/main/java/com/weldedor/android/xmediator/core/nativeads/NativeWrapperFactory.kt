/*
 * Makes the wrappers of the native ads of each placement, which report to the notifier and wait
 * for connectivity through the gate.
 */
package com.weldedor.android.xmediator.core.nativeads

import com.weldedor.android.xmediator.core.internal.ConnectivityGate

internal class NativeWrapperFactory(
    private val notifier: NativeEventNotifier,
    private val connectivityGate: ConnectivityGate,
)
