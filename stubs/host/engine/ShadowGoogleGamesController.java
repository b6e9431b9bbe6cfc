/* The engine's side of GoogleGamesController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.GoogleGamesController;

import host.Sandbox;

@Implements(GoogleGamesController.class)
public class ShadowGoogleGamesController {

    @Implementation
    protected static void googleApiConnectionCallback(boolean isConnected) {
        Sandbox.engine("GoogleGamesController.googleApiConnectionCallback", isConnected);
    }

    @Implementation
    protected static void friendsFetched(boolean isInvite) {
        Sandbox.engine("GoogleGamesController.friendsFetched", isInvite);
    }

    @Implementation
    protected static void addFriendToMap(String playerId, String displayName) {
        Sandbox.engine("GoogleGamesController.addFriendToMap", playerId, displayName);
    }
}
