/*
 * Runs an ActivityWorker for the given activity on the dependencies' main dispatcher and suspends
 * the caller until it finishes.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import kotlinx.coroutines.withContext

internal class ActivityLaunchCoroutine(
    private val dependencies: ActivityDependencies,
    private val activity: Activity,
) {

    suspend fun run() = withContext(dependencies.mainDispatcher) {
        ActivityWorker(activity, dependencies).run()
    }
}
