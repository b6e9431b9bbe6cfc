/* The engine's side of NanoAndroidFunctions' native method: the resolved address is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.NanoAndroidFunctions;

import host.Sandbox;

@Implements(NanoAndroidFunctions.class)
public class ShadowNanoAndroidFunctions {

    @Implementation
    protected static void onIpAddressResolved(String ipAddress) {
        Sandbox.engine("NanoAndroidFunctions.onIpAddressResolved", ipAddress);
    }
}
