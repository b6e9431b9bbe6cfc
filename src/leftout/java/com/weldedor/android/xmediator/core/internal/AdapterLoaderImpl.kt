/*
 * Delegates adapter loading to the supplied factory, passing only the request's key with the
 * application and the weak activity reference.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

class AdapterLoaderImpl() : AdapterLoader {
    /**
     * Nothing is caught here, so the factory's Either result, error or loadable, is returned as
     * is.
     */
    override suspend fun loadAdapter(
        factory: AdapterFactory3,
        loadRequest: LoadRequest,
        context: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Loadable> =
        factory.load(loadRequest.key, context, activity)
}
