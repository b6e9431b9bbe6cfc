/*
 * A network's native ad: loaded like any ad, then rendered into the publisher's NativeView, which
 * yields the view to show and the components the ad filled.
 */
package com.drabenex.xmediator.core.domain.native_

import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

interface NativeAdapter : Loadable {
    var showListener: AdapterShowListener?
    val isReady: Boolean

    suspend fun render(view: NativeView, rawExtra: String?): Either<AdapterShowError, NativeAdapterView>
}
