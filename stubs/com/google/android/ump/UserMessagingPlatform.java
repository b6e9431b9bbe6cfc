/*
 * Stands in for Google's User Messaging Platform (com.google.android.ump): the consent form is
 * shown when consent is required, and the user answers it by consenting.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import host.Sandbox;

public class UserMessagingPlatform {

    private static final ConsentInformation sConsentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return sConsentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (sConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            Sandbox.standIn("UserMessagingPlatform.consentForm", "consented");
            sConsentInformation.consentObtained();
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Sandbox.standIn("UserMessagingPlatform.showPrivacyOptionsForm");
        listener.onConsentFormDismissed(null);
    }
}
