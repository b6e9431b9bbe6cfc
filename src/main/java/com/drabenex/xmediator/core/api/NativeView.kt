/*
 * The publisher's native ad layout: its root view and the views, where the layout has them, into
 * which an ad puts its title, body, call to action, icon, badge, media, advertiser, store, price
 * and star rating.
 */
package com.drabenex.xmediator.core.api

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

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
}
