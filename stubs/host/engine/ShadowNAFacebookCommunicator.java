/* The engine's side of NAFacebookCommunicator's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.NAFacebookCommunicator;

import host.Sandbox;

@Implements(NAFacebookCommunicator.class)
public class ShadowNAFacebookCommunicator {

    @Implementation
    protected static void setUserId(String id) {
        Sandbox.engine("NAFacebookCommunicator.setUserId", id);
    }

    @Implementation
    protected static void addFriend(String id) {
        Sandbox.engine("NAFacebookCommunicator.addFriend", id);
    }

    @Implementation
    protected static void onSessionOpened() {
        Sandbox.engine("NAFacebookCommunicator.onSessionOpened");
    }

    @Implementation
    protected static void onLoggedOut() {
        Sandbox.engine("NAFacebookCommunicator.onLoggedOut");
    }
}
