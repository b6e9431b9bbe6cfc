/*
 * Snapshot of the app info screen's five nullable values, ready to be shared. Instances come only
 * from from(), so each one mirrors the AppInfoUI it was built from.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.domain

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoUI

import com.google.gson.annotations.SerializedName

/**
 * The private constructor forces creation through from(). Each field carries a SerializedName annotation
 * repeating its own property name.
 */
internal class ShareAppInfo private constructor(
    @field:SerializedName("appKey") val appKey: String?,
    @field:SerializedName("appVersion") val appVersion: String?,
    @field:SerializedName("sdkVersion") val sdkVersion: String?,
    @field:SerializedName("unityPackageVersion") val unityPackageVersion: String?,
    @field:SerializedName("bundleId") val bundleId: String?,
) {
    companion object {
        /**
         * Copies the five fields one to one. Null values pass through unchanged.
         */
        fun from(uiEvent: AppInfoUI): ShareAppInfo {
            return ShareAppInfo(
                appKey = uiEvent.appKey,
                appVersion = uiEvent.appVersion,
                sdkVersion = uiEvent.sdkVersion,
                unityPackageVersion = uiEvent.unityPackageVersion,
                bundleId = uiEvent.bundleId,
            )
        }
    }
}
