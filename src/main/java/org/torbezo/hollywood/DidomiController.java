/*
 * Connects the Didomi consent SDK to the game's native code by initializing the SDK, reporting
 * whether a consent popup applies, showing or hiding the notice and preference screens, and
 * passing the user's choices to the native methods. The hide-notice listener is registered only
 * when waitForDidomiToBeReady runs. UI work is posted to the main handler, and each native
 * callback is sent to the GL thread through the Hollywood activity taken from
 * Cocos2dxActivity.getContext().
 */
package org.torbezo.hollywood;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.Regulation;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.models.CurrentUserStatus;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DidomiController {

    /**
     * Placement labels for onDidomiShown: Auto for the notice opened by setupUI, Settings for the
     * preference screen.
     */
    private static final String kDidomiPopupPlacementLoading = "Auto";
    private static final String kDidomiPopupPlacementSettings = "Settings";

    /**
     * True only when the SDK reports a regulation other than NONE for the current user; any
     * exception yields false.
     */
    public static boolean canShowDidomiPopup() {
        try {
            return Didomi.getInstance().getCurrentUserStatus().getRegulation() != Regulation.NONE;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static boolean shouldShowDidomiPopup() {
        try {
            return Didomi.getInstance().shouldUserStatusBeCollected();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Failures are logged with their stack trace and are not rethrown.
     */
    public static void initialize(Application application) {
        final String APIKEY = "YOUR_DIDOMI_API_KEY";
        try {
            Didomi.getInstance().initialize(application, new DidomiInitializeParameters(APIKEY, null, null, null, false, null, "YOUR_DIDOMI_NOTICE_ID"));
        }
        catch (Exception e) {
            Log.e("DidomiController", new StringBuilder().append("Error initializing Didomi: ").append(e.getMessage()).toString(), e);
        }
    }

    /**
     * If the onReady registration throws, onDidomiReady is still sent, so the native side always
     * gets its ready signal.
     */
    public static void waitForDidomiToBeReady() {
        try {
            // The listener is added once the SDK is ready, and onDidomiReady is sent only after
            // the listener is in place.
            Didomi.getInstance().onReady(() -> {
                Didomi.getInstance().addEventListener(new EventListener() {
                    @Override
                    public void hideNotice(@NonNull HideNoticeEvent event) {
                        CurrentUserStatus currentUserStatus;
                        try {
                            // If the status cannot be read, the native side gets
                            // onDidomiPopupClosed instead of an accepted status.
                            currentUserStatus = Didomi.getInstance().getCurrentUserStatus();
                        }
                        catch (Exception e) {
                            ((Hollywood)Cocos2dxActivity.getContext()).runOnGLThread(DidomiController::onDidomiPopupClosed);
                            return;
                        }

                        boolean hasAccepted = false;
                        boolean hasDenied = false;
                        // The loop stops early once both an enabled and a disabled vendor have
                        // been seen, because later vendors cannot change the outcome.
                        for (CurrentUserStatus.VendorStatus vendorStatus : currentUserStatus.getVendors().values()) {
                            if (vendorStatus.getEnabled()) {
                                hasAccepted = true;
                            } else {
                                hasDenied = true;
                            }
                            if (hasAccepted && hasDenied) {
                                break;
                            }
                        }

                        Hollywood activity = (Hollywood)Cocos2dxActivity.getContext();

                        // Example: two disabled vendors give 0, one enabled vendor gives 1, one
                        // enabled and one disabled give 2, and an empty vendor map leaves both
                        // flags false and also gives 2.
                        if (!hasAccepted && hasDenied) {
                            activity.runOnGLThread(() -> DidomiController.onDidomiAccepted(0));
                        } else if (hasAccepted && !hasDenied) {
                            activity.runOnGLThread(() -> DidomiController.onDidomiAccepted(1));
                        } else {
                            activity.runOnGLThread(() -> DidomiController.onDidomiAccepted(2));
                        }
                    }
                });
                ((Hollywood)Cocos2dxActivity.getContext()).runOnGLThread(DidomiController::onDidomiReady);
            });
        }
        catch (Exception e) {
            ((Hollywood)Cocos2dxActivity.getContext()).runOnGLThread(DidomiController::onDidomiReady);
        }
    }

    /**
     * Not wrapped in try, so SDK exceptions reach the caller.
     */
    public static void resetDidomiStatus() {
        Didomi.getInstance().reset();
    }

    public static void showDidomiPopup(boolean shouldLaunchDirectlyIntoSettings) {
        // Runs on the main thread with the activity. onDidomiShown is sent as soon as the show
        // call returns, and a failure sends onDidomiPopupClosed instead.
        Hollywood.getMainHandler().post(() -> {
            Hollywood activity = (Hollywood)Cocos2dxActivity.getContext();
            if (shouldLaunchDirectlyIntoSettings) {
                try {
                    Didomi.getInstance().showPreferences(activity);

                    activity.runOnGLThread(() -> {
                        DidomiController.onDidomiShown(kDidomiPopupPlacementSettings);
                    });
                }
                catch (Exception e) {
                    activity.runOnGLThread(DidomiController::onDidomiPopupClosed);
                }

            }
            else {
                try {
                    Didomi.getInstance().setupUI(activity);
                    activity.runOnGLThread(() -> {
                        DidomiController.onDidomiShown(kDidomiPopupPlacementLoading);
                    });
                }
                catch (Exception e) {
                    activity.runOnGLThread(DidomiController::onDidomiPopupClosed);
                }
            }
        });
    }

    /**
     * The preference screen and the notice are checked separately, so both are hidden if both are
     * visible; exceptions are ignored.
     */
    public static void hideDidomiPopup() {
        try {
            Didomi didomiInstance = Didomi.getInstance();
            if (didomiInstance.isPreferencesVisible())
                didomiInstance.hidePreferences();

            if (didomiInstance.isNoticeVisible())
                didomiInstance.hideNotice();
        }
        catch (Exception e) {
        }
    }

    /**
     * Implemented in native code; every call from this class reaches these through runOnGLThread.
     */
    public static native void onDidomiShown(String placement);
    public static native void onDidomiAccepted(int acceptedStatus); // 0 = all denied, 1 = all accepted, 2 = mixed or none
    public static native void onDidomiPopupClosed();
    public static native void onDidomiReady();
}
