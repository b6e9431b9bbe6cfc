/* The engine's side of FyberController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.FyberController;

import host.Sandbox;

@Implements(FyberController.class)
public class ShadowFyberController {

    @Implementation
    protected static void rewardVideoWatched() {
        Sandbox.engine("FyberController.rewardVideoWatched");
    }

    @Implementation
    protected static void offerWallClosed() {
        Sandbox.engine("FyberController.offerWallClosed");
    }

    @Implementation
    protected static void setVideoAvailable(boolean available) {
        Sandbox.engine("FyberController.setVideoAvailable", available);
    }

    @Implementation
    protected static void setInterstitialAvailable(boolean available) {
        Sandbox.engine("FyberController.setInterstitialAvailable", available);
    }
}
