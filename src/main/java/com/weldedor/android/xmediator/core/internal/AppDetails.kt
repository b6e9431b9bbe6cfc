/*
 * What the SDK knows about the app it runs in: the app key it was started with, the app's name,
 * package and version, and the SDK's own version.
 */
package com.weldedor.android.xmediator.core.internal

data class AppDetails(
    val appKey: String,
    val name: String,
    val packageName: String,
    val appVersion: String,
    val xMediatorVersion: String,
)
