/*
 * Helpers the debugging suite's screens share: the check that closes a screen opened before the
 * SDK has initialized, the action bar's title and colour, sharing a text through the system's
 * share sheet, JSON for the shared reports, dp to pixels, a ticker for the relative times, and
 * whether an activity is one of the suite's own screens.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.utils

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.widget.Toast
import androidx.annotation.StringRes
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private const val DEBUGGING_SUITE_PACKAGE = "com.weldedor.android.xmediator.core.debuggingsuite"

/**
 * A screen opened before the SDK has initialized tells the user so and finishes; the screen then
 * stops building itself when this returns false.
 */
internal fun checkSdkInitializedOrFinish(activity: Activity): Boolean {
    if (AppConfigs.isInitialized()) return true
    XMediatorLogger.warning(Category.debuggingSuite) {
        "${activity.javaClass.simpleName} opened before the SDK initialized: closing it"
    }
    Toast.makeText(activity, R.string.com_weldedor_string_sdk_not_initialized, Toast.LENGTH_LONG).show()
    activity.finish()
    return false
}

/**
 * Titles the action bar and paints it in the suite's colour (Loomit blue or X3M red). Sub-screens
 * show the up arrow; a main screen does not.
 */
internal fun Activity.configureActionBar(
    @StringRes title: Int,
    isLoomit: Boolean = false,
    isMainScreen: Boolean = false,
) {
    val bar = actionBar ?: return
    bar.setTitle(title)
    val color = if (isLoomit) R.color.com_weldedor_color_loomit_blue else R.color.com_weldedor_color_x3m_red
    bar.setBackgroundDrawable(ColorDrawable(getColor(color)))
    bar.setDisplayHomeAsUpEnabled(!isMainScreen)
}

/**
 * Hands the text to the system's share sheet under the given title.
 */
internal fun share(activity: Activity, title: String, text: String) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, title)
        .putExtra(Intent.EXTRA_TEXT, text)
    activity.startActivity(Intent.createChooser(send, title))
}

internal fun Any.toJsonString(): String = Gson().toJson(this)

/**
 * Density-independent pixels to pixels, with the system's display metrics.
 */
internal fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Emits at once and then every period, for as long as it is collected.
 */
internal fun tickerFlow(period: Duration): Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(period)
    }
}

internal val Activity.isDebuggingSuiteActivity: Boolean
    get() = javaClass.name.startsWith(DEBUGGING_SUITE_PACKAGE)
