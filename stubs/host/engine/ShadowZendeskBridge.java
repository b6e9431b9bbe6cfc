/* The engine's side of ZendeskBridge's native method: the open result is printed. */
package host.engine;

import io.garrivo.support.ZendeskBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.Sandbox;

@Implements(ZendeskBridge.class)
public class ShadowZendeskBridge {

    @Implementation
    protected static void nativeOnOpenResult(long requestId, boolean shown) {
        Sandbox.engine("ZendeskBridge.nativeOnOpenResult", requestId, shown);
    }
}
