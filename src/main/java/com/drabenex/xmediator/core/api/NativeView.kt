/*
 * The publisher's native ad layout: its root view and the views, where the layout has them, into
 * which an ad puts its title, body, call to action, icon, badge, media, options, advertiser,
 * store, price and star rating.
 */
package com.drabenex.xmediator.core.api

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.drabenex.xmediator.core.domain.native_.NativeComponent

class NativeView(val root: View) {
    var title: TextView? = null
    var body: TextView? = null
    var callToAction: Button? = null
    var icon: ImageView? = null
    var adBadge: View? = null
    var media: ViewGroup? = null
    var advertiser: TextView? = null
    var store: TextView? = null
    var price: TextView? = null
    var starRating: ViewGroup? = null
    var options: ViewGroup? = null

    /**
     * The components the layout has a view for.
     */
    fun components(): Set<NativeComponent> = buildSet {
        if (title != null) add(NativeComponent.TITLE_LABEL)
        if (body != null) add(NativeComponent.BODY_LABEL)
        if (callToAction != null) add(NativeComponent.CALL_TO_ACTION_BUTTON)
        if (icon != null) add(NativeComponent.ICON_IMAGE_VIEW)
        if (adBadge != null) add(NativeComponent.AD_BADGE)
        if (media != null) add(NativeComponent.MEDIA_VIEW)
        if (options != null) add(NativeComponent.OPTIONS_VIEW)
        if (advertiser != null) add(NativeComponent.ADVERTISER_LABEL)
        if (store != null) add(NativeComponent.STORE_LABEL)
        if (price != null) add(NativeComponent.PRICE_LABEL)
        if (starRating != null) add(NativeComponent.STAR_RATING_VIEW)
    }
}
