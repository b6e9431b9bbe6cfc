/*
 * What to do with a component of the publisher's layout that the ad did not fill: empty it, hide
 * it keeping its space, or remove it from the layout.
 */
package com.drabenex.xmediator.core.domain.native_

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

enum class NativeComponentAction {
    CLEAR,
    HIDE,
    GONE,
}

/**
 * Clearing empties a text, drops an image or removes a container's children; a null view is
 * skipped.
 */
internal fun NativeComponentAction.applyTo(view: View?) {
    when (this) {
        NativeComponentAction.CLEAR -> when (view) {
            is TextView -> view.text = ""
            is ImageView -> view.setImageDrawable(null)
            is ViewGroup -> view.removeAllViews()
            else -> Unit
        }
        NativeComponentAction.HIDE -> view?.visibility = View.INVISIBLE
        NativeComponentAction.GONE -> view?.visibility = View.GONE
    }
}
