/* The engine's side of AerservManager's native method: the call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.AerservManager;

import host.Sandbox;

@Implements(AerservManager.class)
public class ShadowAerservManager {

    @Implementation
    protected static void aerserVideoWatched() {
        Sandbox.engine("AerservManager.aerserVideoWatched");
    }
}
