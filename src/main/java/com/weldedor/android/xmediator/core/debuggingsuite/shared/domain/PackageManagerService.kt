/*
 * Reads a value of the app's manifest meta-data (the <meta-data> entries of <application>).
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import android.content.Context
import android.content.pm.PackageManager

class PackageManagerService {
    fun getAppInfoMetaDataFrom(context: Context, key: String): String? =
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData
            ?.get(key)
            ?.toString()
}
