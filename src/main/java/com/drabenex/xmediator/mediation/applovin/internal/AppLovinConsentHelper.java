/*
 * Applies the ad-choices consent for one vendor to AppLovin's privacy settings and logs how far it
 * got.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.api.ConsentUtils;

import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class AppLovinConsentHelper {
    public static void applyVendorConsent(@NotNull Map<String, ?> extras, @NotNull Context context, @NotNull String adapterTag) {
        StringBuilder builder = new StringBuilder();
        builder.append("Setting setHasUserConsent of vendorId:");

        Object value = extras.get("ac_vendor_id");

        // Only a String value counts; an Integer or other type, or text that does not parse such
        // as "abc", leaves vendorId null and sets nothing.
        String vendorIdText = (value instanceof String) ? (String) value : null;
        Integer vendorId = vendorIdText == null ? null : StringsKt.toIntOrNull(vendorIdText);
        if (vendorId != null) {
            builder.append(" " + vendorId);

            Boolean acConsent = ConsentUtils.hasAcConsent(vendorId);
            // A null answer leaves the AppLovin setting untouched; for vendor 755 with consent
            // true the log reads "Setting setHasUserConsent of vendorId: 755 with value: true".
            if (acConsent != null) {
                boolean consent = acConsent;
                builder.append(" with value: " + consent);
                AppLovinPrivacySettings.setHasUserConsent(consent, context);
            }
        }

        XMediatorLogger.INSTANCE.debug_brL6HTI(adapterTag, () -> builderText(builder));
    }

    public static final String builderText(StringBuilder builder) {
        return builder.toString();
    }
}
