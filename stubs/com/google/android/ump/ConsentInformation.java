/*
 * Stands in for UMP's ConsentInformation (com.google.android.ump). An update whose debug settings
 * place the device in the EEA makes consent and privacy options required; elsewhere none is needed.
 */
package com.google.android.ump;

import android.app.Activity;

import host.Sandbox;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private int mConsentStatus = ConsentStatus.UNKNOWN;
    private PrivacyOptionsRequirementStatus mPrivacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        boolean inEea = parameters.debugSettings != null
                && parameters.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        if (mConsentStatus != ConsentStatus.OBTAINED) {
            mConsentStatus = inEea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
        }
        mPrivacyOptions = inEea ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        Sandbox.standIn("ConsentInformation.requestConsentInfoUpdate", "status " + mConsentStatus);
        onSuccess.onConsentInfoUpdateSuccess();
    }

    void consentObtained() {
        mConsentStatus = ConsentStatus.OBTAINED;
    }

    public int getConsentStatus() {
        return mConsentStatus;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return mPrivacyOptions;
    }

    public boolean canRequestAds() {
        return mConsentStatus == ConsentStatus.OBTAINED || mConsentStatus == ConsentStatus.NOT_REQUIRED;
    }

    public void reset() {
        mConsentStatus = ConsentStatus.UNKNOWN;
        mPrivacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
