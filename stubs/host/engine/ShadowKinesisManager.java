/*
 * The engine's side of KinesisManager's native methods: each call is printed; getCurrentTimeServer
 * answers the engine's server time, in seconds (the device's clock here).
 */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.KinesisManager;

import host.Sandbox;

@Implements(KinesisManager.class)
public class ShadowKinesisManager {

    @Implementation
    protected static double getCurrentTimeServer() {
        Sandbox.engine("KinesisManager.getCurrentTimeServer");
        return System.currentTimeMillis() / 1000.0;
    }

    @Implementation
    protected static void setDefaultDeviceParameters(String parameters) {
        Sandbox.engine("KinesisManager.setDefaultDeviceParameters", parameters);
    }

    @Implementation
    protected static void sendSubscriptionInit(String parameters) {
        Sandbox.engine("KinesisManager.sendSubscriptionInit", parameters);
    }
}
