/*
 * The coroutine contexts the SDK's startup runs on: a background context for its own work and the
 * main thread for callbacks to the app.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class CoroutineContextProvider {
    val context: CoroutineContext = SupervisorJob() + Dispatchers.IO
    val main: CoroutineContext = Dispatchers.Main
}
