/*
 * The simplified API of native ads: the app's listeners, which hear each placement's native ad
 * events through the notifier, and the factory of the placements' native ad wrappers.
 */
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.nativeads.NativeEventNotifier
import com.weldedor.android.xmediator.core.nativeads.NativeWrapperFactory

class NativeAds internal constructor(
    private val notifier: NativeEventNotifier,
    private val wrapperFactory: NativeWrapperFactory,
) {
    /**
     * What the app hears about its native ads.
     */
    interface Listener {
        fun onLoaded(placement: String, loadResult: LoadResult)

        fun onShowed(placement: String)

        fun onClicked(placement: String)

        fun onFailedToShow(placement: String, error: ShowError)

        fun onImpression(placement: String, impressionData: ImpressionData)
    }
}
