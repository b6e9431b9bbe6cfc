/*
 * The engine's side of Hollywood's native methods: each call is printed; translate answers its key,
 * and backgroundUpdateFunctions answers 0, no update pending.
 */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.torbezo.hollywood.Hollywood;

import host.Sandbox;

@Implements(Hollywood.class)
public class ShadowHollywood extends ShadowActivity {

    @Implementation
    protected void blockGLResumeGLThread(boolean blocked) {
        Sandbox.engine("Hollywood.blockGLResumeGLThread", blocked);
    }

    @Implementation
    protected int backgroundUpdateFunctions() {
        Sandbox.engine("Hollywood.backgroundUpdateFunctions");
        return 0;
    }

    @Implementation
    protected void unblockInAppHandler() {
        Sandbox.engine("Hollywood.unblockInAppHandler");
    }

    @Implementation
    protected void notificationPermissionInteracted(boolean informed, boolean nativeUpdate) {
        Sandbox.engine("Hollywood.notificationPermissionInteracted", informed, nativeUpdate);
    }

    @Implementation
    protected void onBlockGLResume(boolean blocked) {
        Sandbox.engine("Hollywood.onBlockGLResume", blocked);
    }

    @Implementation
    protected static String translate(String key) {
        Sandbox.engine("Hollywood.translate", key);
        return key;
    }

    @Implementation
    protected static void onSafeAreaChanged() {
        Sandbox.engine("Hollywood.onSafeAreaChanged");
    }

    @Implementation
    protected static void onWindowSizeChanged(int width, int height) {
        Sandbox.engine("Hollywood.onWindowSizeChanged", width, height);
    }

    @Implementation
    protected static void setPushRegistrationId(String registrationId) {
        Sandbox.engine("Hollywood.setPushRegistrationId", registrationId);
    }

    @Implementation
    protected static void setSafeAreaInsets(int leftPx, int topPx, int rightPx, int bottomPx, float density) {
        Sandbox.engine("Hollywood.setSafeAreaInsets", leftPx, topPx, rightPx, bottomPx, density);
    }

    @Implementation
    protected static void checkInternetReachabilityResponse(boolean reachable) {
        Sandbox.engine("Hollywood.checkInternetReachabilityResponse", reachable);
    }

    @Implementation
    protected static void onFlowOfferReceived(String offerId) {
        Sandbox.engine("Hollywood.onFlowOfferReceived", offerId);
    }
}
