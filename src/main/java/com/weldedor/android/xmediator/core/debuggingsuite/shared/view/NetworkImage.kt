/*
 * Shows a network's logo by the network's name: the logo's address comes from the partner
 * networks of the suite's configuration; a network it does not describe gets the placeholder.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.internal.AppConfigs

internal fun RemoteImageView.setNetworkImageUrlByName(name: String) {
    val imageUrl = AppConfigs.networkRepository.value.findByName(name)?.imageUrl
    if (imageUrl.isNullOrEmpty()) {
        onViewRecycled()
        setImageResource(R.drawable.com_weldedor_drawable_baseline_image_not_supported)
    } else {
        setImageUrl(imageUrl)
    }
}
