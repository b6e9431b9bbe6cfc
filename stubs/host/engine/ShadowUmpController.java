/* The engine's side of UmpController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.UmpController;

import host.Sandbox;

@Implements(UmpController.class)
public class ShadowUmpController {

    @Implementation
    protected static void onConsentFlowFinished(int consentStatus) {
        Sandbox.engine("UmpController.onConsentFlowFinished", consentStatus);
    }

    @Implementation
    protected static void onConsentManagerReady() {
        Sandbox.engine("UmpController.onConsentManagerReady");
    }
}
