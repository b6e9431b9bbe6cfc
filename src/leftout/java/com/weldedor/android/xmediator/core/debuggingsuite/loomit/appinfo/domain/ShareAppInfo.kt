/*
 * Snapshot of the app info screen's five nullable values, ready to be shared. Instances come only
 * from from(), so each one mirrors the AppInfoUI it was built from.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.domain

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoUI

import unnamed.jke

/**
 * The private constructor forces creation through from(). Each field carries a jke annotation
 * repeating its own property name.
 */
class ShareAppInfo private constructor(
    @field:jke("appKey") val appKey: String?,
    @field:jke("appVersion") val appVersion: String?,
    @field:jke("sdkVersion") val sdkVersion: String?,
    @field:jke("unityPackageVersion") val unityPackageVersion: String?,
    @field:jke("bundleId") val bundleId: String?,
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
