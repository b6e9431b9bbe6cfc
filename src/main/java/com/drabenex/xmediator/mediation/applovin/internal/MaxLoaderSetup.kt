/*
 * Hands the AppLovin SDK, before it starts, the privacy preferences the mediation SDK holds: the
 * user's consent, when it is known, goes to AppLovinPrivacySettings, if the AppLovin SDK on the
 * app's class loader has that setting.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.MaxSdkConfig
import com.weldedor.android.xmediator.core.api.XMediatorAds

object MaxLoaderSetup {

    fun setup(classLoader: ClassLoader, config: MaxSdkConfig) {
        val hasUserConsent = XMediatorAds.getConsentInformation().hasUserConsent ?: return
        val supported = runCatching {
            Class.forName("com.applovin.sdk.AppLovinPrivacySettings", false, classLoader)
                .getMethod("setHasUserConsent", Boolean::class.javaPrimitiveType, Context::class.java)
        }.isSuccess
        if (!supported) {
            XMediatorLogger.warning(config.category) { "AppLovin SDK takes no user consent" }
            return
        }
        XMediatorLogger.debug(config.category) { "Setting AppLovin setHasUserConsent: $hasUserConsent" }
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, com.weldedor.android.xmediator.core.internal.AppConfigs.context)
    }
}
