/*
 * What the app hears about its fullscreen ads of one placement: loaded (with the waterfall's
 * result), shown, clicked, dismissed, failed to show, and each impression with its data.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * Every callback has an empty default body (a Java default method too), so a listener overrides
 * only the events it needs.
 */
interface FullscreenListener {
    fun onLoaded(placementId: String, loadResult: LoadResult) {}

    fun onShowed(placementId: String) {}

    fun onClicked(placementId: String) {}

    fun onDismissed(placementId: String) {}

    fun onFailedToShow(placementId: String, showError: ShowError) {}

    fun onImpression(placementId: String, impressionData: ImpressionData) {}
}
