/* The engine's side of TapjoyController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.TapjoyController;

import host.Sandbox;

@Implements(TapjoyController.class)
public class ShadowTapjoyController {

    @Implementation
    protected static void onInitialized() {
        Sandbox.engine("TapjoyController.onInitialized");
    }

    @Implementation
    protected static void onOfferWallShown() {
        Sandbox.engine("TapjoyController.onOfferWallShown");
    }

    @Implementation
    protected static void onOfferWallClosed() {
        Sandbox.engine("TapjoyController.onOfferWallClosed");
    }

    @Implementation
    protected static void onOfferWallFailed(String message) {
        Sandbox.engine("TapjoyController.onOfferWallFailed", message);
    }
}
