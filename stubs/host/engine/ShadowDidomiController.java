/* The engine's side of DidomiController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.DidomiController;

import host.Sandbox;

@Implements(DidomiController.class)
public class ShadowDidomiController {

    @Implementation
    protected static void onDidomiShown(String placement) {
        Sandbox.engine("DidomiController.onDidomiShown", placement);
    }

    @Implementation
    protected static void onDidomiAccepted(int acceptedStatus) {
        Sandbox.engine("DidomiController.onDidomiAccepted", acceptedStatus);
    }

    @Implementation
    protected static void onDidomiPopupClosed() {
        Sandbox.engine("DidomiController.onDidomiPopupClosed");
    }

    @Implementation
    protected static void onDidomiReady() {
        Sandbox.engine("DidomiController.onDidomiReady");
    }
}
