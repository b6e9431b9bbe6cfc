/*
 * Wraps the Google User Messaging Platform consent SDK and reports results to native code through
 * the two native callbacks. initialize or waitForConsentManagerToBeReady fills the shared static
 * ConsentInformation, and the latter then requests a consent info update. showConsentPopup should
 * follow, once that update has reported ready. It runs on the main handler, shows a form, then
 * reports a resolved status back on the GL thread. The query methods read the same static field
 * and fall back to false or UNKNOWN while it is still null.
 */
package org.torbezo.hollywood;

import android.app.Application;
import android.os.Handler;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UmpController
{
    /**
     * Null until initialize or waitForConsentManagerToBeReady runs; every reader checks for null
     * first.
     */
    private static ConsentInformation sConsentInformation;
    private static final boolean ENABLE_DEBUG_GDPR_TESTING = true;

    private static final String[] DEBUG_TEST_DEVICE_HASHED_IDS = new String[] {
            "4685425C3D57229783C27EE313639A1A",
    };


    /**
     * True when either the privacy options entry point or the initial consent form is required;
     * this gates the settings path in showConsentPopup.
     */
    public static boolean canShowConsentPopup() {
        if (sConsentInformation == null) return false;

        return (sConsentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) ||
                (getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED);
    }

    /**
     * Forces the EEA debug geography and registers each non-empty hashed device ID, so blank
     * entries in the array are ignored.
     */
    private static ConsentDebugSettings createDebugSettings(Hollywood activity) {
        ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);

        for (String testDeviceHashedId : DEBUG_TEST_DEVICE_HASHED_IDS) {
            if (!testDeviceHashedId.isEmpty()) {
                debugSettingsBuilder.addTestDeviceHashedId(testDeviceHashedId);
            }
        }

        return debugSettingsBuilder.build();
    }

    /**
     * Maps a missing ConsentInformation to UNKNOWN, so callers comparing against REQUIRED get
     * false before initialization.
     */
    private static int getConsentStatus() {
        return (sConsentInformation != null) ? sConsentInformation.getConsentStatus() :
                ConsentInformation.ConsentStatus.UNKNOWN;
    }

    public static void hideConsentPopup() {
        // UMP SDK does not provide API to dismiss consent forms programmatically.
    }

    public static void initialize(final Application application) {
        sConsentInformation = UserMessagingPlatform.getConsentInformation(application);
    }

    /**
     * Clears the stored consent state via the SDK; it does nothing before initialization.
     */
    public static void resetConsentStatus() {
        if (sConsentInformation != null) {
            sConsentInformation.reset();
        }
    }

    /**
     * Returns 2 only when the SDK reports ads can be requested, and 0 otherwise, including when
     * ConsentInformation is null.
     */
    private static int resolveConsentStatus() {
        if (sConsentInformation == null) {
            return 0;
        }

        if (sConsentInformation.canRequestAds()) {
            // Consent actions are complete when ads can be requested.
            return 2;
        }

        return 0;
    }

    public static boolean shouldShowConsentPopup() {
        return (getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED);
    }

    /**
     * showInSettings picks the privacy options form, and false picks the load-if-required consent
     * form. Every path ends in exactly one onConsentFlowFinished call. The null-activity path
     * calls it directly because there is no activity to reach the GL thread through.
     */
    public static void showConsentPopup(final boolean showInSettings) {
        Handler mainHandler = Hollywood.getMainHandler();
        mainHandler.post(()-> {
            Hollywood activity = (Hollywood)Cocos2dxActivity.getContext();
            if (activity == null) {
                onConsentFlowFinished(resolveConsentStatus());
                return;
            }

            if (showInSettings) {
                if (!canShowConsentPopup()) {
                    activity.runOnGLThread(() -> onConsentFlowFinished(resolveConsentStatus()));
                    return;
                }

                UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
                    if (formError != null) {
                        String message = formError.getMessage();
                    }

                    activity.runOnGLThread(() -> onConsentFlowFinished(resolveConsentStatus()));
                });
                return;
            }

            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                if (formError != null) {
                    String message = formError.getMessage();
                }

                activity.runOnGLThread(() -> onConsentFlowFinished(resolveConsentStatus()));
            });
        });
    }

    /**
     * Always ends in a single onConsentManagerReady call. That happens immediately when no
     * activity exists, and otherwise on the GL thread after the update succeeds, fails or throws.
     */
    public static void waitForConsentManagerToBeReady() {
        Hollywood activity = (Hollywood)Cocos2dxActivity.getContext();
        if (activity == null) {
            onConsentManagerReady();
            return;
        }

        Handler mainHandler = Hollywood.getMainHandler();
        mainHandler.post(()-> {
            try {
                // Lazily creates ConsentInformation if initialize was never called.
                if (sConsentInformation == null) {
                    sConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
                }

                ConsentRequestParameters requestParameters = new ConsentRequestParameters.Builder()
                        .setConsentDebugSettings(createDebugSettings(activity))
                        .setTagForUnderAgeOfConsent(false)
                        .build();

                // Success and failure both signal ready, so native code continues regardless of
                // whether the update worked.
                sConsentInformation.requestConsentInfoUpdate(
                        activity,
                        requestParameters,
                        ()-> activity.runOnGLThread(UmpController::onConsentManagerReady),
                        requestConsentError -> {
                            String message = requestConsentError.getMessage();
                            activity.runOnGLThread(UmpController::onConsentManagerReady);
                        }
                );
            }
            catch (Exception e) {
                String message = e.getMessage();
                activity.runOnGLThread(UmpController::onConsentManagerReady);
            }
        });
    }

    /**
     * Implemented in native code; the Java side invokes both callbacks on the GL thread whenever
     * an activity is available.
     */
    public static native void onConsentFlowFinished(int consentStatus);
    public static native void onConsentManagerReady();
}
