/*
 * A network's banner ad: loaded like any ad, it then offers the view to place on screen and
 * reports clicks and impressions to its show listener. networkImpressionAware tells whether the
 * network reports impressions itself.
 */
package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

interface BannerAdapter : Loadable {
    var showListener: AdapterShowListener?
    var networkImpressionAware: Boolean
    var view: View?
}
