/*
 * The engine's side of OneSignalController's native methods: each call is printed; getCurrentTimeServer
 * answers the engine's server time, in seconds (the device's clock here).
 */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.OneSignalController;

import host.Sandbox;

@Implements(OneSignalController.class)
public class ShadowOneSignalController {

    @Implementation
    protected static double getCurrentTimeServer() {
        Sandbox.engine("OneSignalController.getCurrentTimeServer");
        return System.currentTimeMillis() / 1000.0;
    }

    @Implementation
    protected static void openedWithNotification(String data) {
        Sandbox.engine("OneSignalController.openedWithNotification", data);
    }
}
