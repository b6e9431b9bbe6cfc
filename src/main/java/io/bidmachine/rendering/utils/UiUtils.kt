/*
 * The view that spans the screen a rendered view is shown on: the root of its window's hierarchy.
 */
package io.bidmachine.rendering.utils

import android.view.View

fun getScreenView(view: View): View? = view.rootView
