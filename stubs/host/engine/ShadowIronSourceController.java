/* The engine's side of IronSourceController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.IronSourceController;

import host.Sandbox;

@Implements(IronSourceController.class)
public class ShadowIronSourceController {

    @Implementation
    protected static void onInitialized() {
        Sandbox.engine("IronSourceController.onInitialized");
    }

    @Implementation
    protected static void onInitializationCallback() {
        Sandbox.engine("IronSourceController.onInitializationCallback");
    }

    @Implementation
    protected static void onVideoFinishedWatching() {
        Sandbox.engine("IronSourceController.onVideoFinishedWatching");
    }

    @Implementation
    protected static void onVideoAvailabilityChanged(boolean available) {
        Sandbox.engine("IronSourceController.onVideoAvailabilityChanged", available);
    }

    @Implementation
    protected static void onInterstitialClosed() {
        Sandbox.engine("IronSourceController.onInterstitialClosed");
    }

    @Implementation
    protected static void onInterstitialFailed(String errorMessage) {
        Sandbox.engine("IronSourceController.onInterstitialFailed", errorMessage);
    }

    @Implementation
    protected static void onInterstitialShown() {
        Sandbox.engine("IronSourceController.onInterstitialShown");
    }

    @Implementation
    protected static void onVideoClosed() {
        Sandbox.engine("IronSourceController.onVideoClosed");
    }

    @Implementation
    protected static void onVideoFailed(String errorMessage) {
        Sandbox.engine("IronSourceController.onVideoFailed", errorMessage);
    }

    @Implementation
    protected static void onVideoOpened() {
        Sandbox.engine("IronSourceController.onVideoOpened");
    }
}
