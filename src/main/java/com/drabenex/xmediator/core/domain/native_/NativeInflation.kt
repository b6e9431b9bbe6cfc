/*
 * Inflates the publisher's native layout resource, detached; null when the resource gives no view.
 */
package com.drabenex.xmediator.core.domain.native_

import android.content.Context
import android.view.LayoutInflater
import android.view.View

internal fun Context.inflateFromResourceId(layoutResId: Int): View? =
    runCatching { LayoutInflater.from(this).inflate(layoutResId, null, false) }.getOrNull()
