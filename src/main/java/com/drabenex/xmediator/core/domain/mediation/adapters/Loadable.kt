/*
 * An ad that can be loaded and destroyed; the load outcome goes to its load listener.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

interface Loadable {
    var loadListener: LoadableListener?

    fun load()

    fun destroy()
}
