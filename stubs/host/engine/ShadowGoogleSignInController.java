/* The engine's side of GoogleSignInController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.GoogleSignInController;

import host.Sandbox;

@Implements(GoogleSignInController.class)
public class ShadowGoogleSignInController {

    @Implementation
    protected static void onSignInFailed() {
        Sandbox.engine("GoogleSignInController.onSignInFailed");
    }

    @Implementation
    protected static void setUserId(String userId) {
        Sandbox.engine("GoogleSignInController.setUserId", userId);
    }

    @Implementation
    protected static void signOutSuccessful() {
        Sandbox.engine("GoogleSignInController.signOutSuccessful");
    }
}
