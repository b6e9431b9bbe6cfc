/*
 * The engine's side of GarladorController's native methods: each call is printed; getShareMessage
 * answers the share's text, one for a share with the recorded gif and one for a share without.
 */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.GarladorController;

import host.Sandbox;

@Implements(GarladorController.class)
public class ShadowGarladorController {

    @Implementation
    protected static void nativeInit() {
        Sandbox.engine("GarladorController.nativeInit");
    }

    @Implementation
    protected static void addInstalls(int delta) {
        Sandbox.engine("GarladorController.addInstalls", delta);
    }

    @Implementation
    protected static void shareCompleted(boolean showRewardPopup) {
        Sandbox.engine("GarladorController.shareCompleted", showRewardPopup);
    }

    @Implementation
    protected static void shareDismissed() {
        Sandbox.engine("GarladorController.shareDismissed");
    }

    @Implementation
    protected static String getShareMessage(boolean hasGif) {
        Sandbox.engine("GarladorController.getShareMessage", hasGif);
        return hasGif ? "Watch my best scene!" : "Come and play with me!";
    }

    @Implementation
    protected static void shareReceived(String referralUrl, String referralCode) {
        Sandbox.engine("GarladorController.shareReceived", referralUrl, referralCode);
    }
}
