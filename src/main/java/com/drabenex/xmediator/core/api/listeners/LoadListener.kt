/*
 * Told how a load of an ad ends: loaded, with the waterfall's result, or failed, with the error
 * and, when the waterfall ran, its result.
 */
package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult

public interface LoadListener {
    public fun onLoaded(loadResult: LoadResult)

    public fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)
}
