/*
 * Destroys the wrapped loadable when executed and wraps the outcome of destroy with success.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class LoadableDestroyAction(private val loadable: Loadable) {
    suspend fun execute() = loadable.destroy().success()
}
