/*
 * An ad network that has to be initialized, with its configuration from the mediation server,
 * before it can create ads.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

interface InitializableNetwork {
    suspend fun initialize(
        configuration: Map<String, Any?>,
        context: Context,
        activityProvider: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit>
}
