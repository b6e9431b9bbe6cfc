/*
 * Told what happens while an ad is shown: shown, clicked, dismissed, failed to show, and its
 * impression.
 */
package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError

public interface ShowListener {
    public fun onShowed()

    public fun onClicked()

    public fun onDismissed()

    public fun onFailedToShow(showError: ShowError)

    public fun onImpression(impressionData: ImpressionData)
}
