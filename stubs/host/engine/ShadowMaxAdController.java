/* The engine's side of MaxAdController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.MaxAdController;

import host.Sandbox;

@Implements(MaxAdController.class)
public class ShadowMaxAdController {

    @Implementation
    protected static void onVideoAvailabilityChanged(boolean availability) {
        Sandbox.engine("MaxAdController.onVideoAvailabilityChanged", availability);
    }

    @Implementation
    protected static void onVideoOpened() {
        Sandbox.engine("MaxAdController.onVideoOpened");
    }

    @Implementation
    protected static void onVideoClosed() {
        Sandbox.engine("MaxAdController.onVideoClosed");
    }

    @Implementation
    protected static void onVideoFinishedWatching() {
        Sandbox.engine("MaxAdController.onVideoFinishedWatching");
    }

    @Implementation
    protected static void onVideoFailed(String error) {
        Sandbox.engine("MaxAdController.onVideoFailed", error);
    }

    @Implementation
    protected static void onInitialized() {
        Sandbox.engine("MaxAdController.onInitialized");
    }

    @Implementation
    protected static void onInitializationCallback() {
        Sandbox.engine("MaxAdController.onInitializationCallback");
    }

    @Implementation
    protected static void onInterstitialShown() {
        Sandbox.engine("MaxAdController.onInterstitialShown");
    }

    @Implementation
    protected static void onInterstitialClosed() {
        Sandbox.engine("MaxAdController.onInterstitialClosed");
    }

    @Implementation
    protected static void onInterstitialFailed(String error) {
        Sandbox.engine("MaxAdController.onInterstitialFailed", error);
    }
}
