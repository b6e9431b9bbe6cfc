/*
 * Whether the app is in the foreground (resumed) or in the background.
 */
package com.weldedor.android.xmediator.core.internal

enum class AppVisibility(val foreground: Boolean) {
    Foreground(true),
    Background(false),
}
