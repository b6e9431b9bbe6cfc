/* The engine's side of AppsFlyerController's native methods: each call is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.AppsFlyerController;

import host.Sandbox;

@Implements(AppsFlyerController.class)
public class ShadowAppsFlyerController {

    @Implementation
    protected static void sOnDeepLinkResolved(String data) {
        Sandbox.engine("AppsFlyerController.sOnDeepLinkResolved", data);
    }

    @Implementation
    protected void updateParameters(String parameters) {
        Sandbox.engine("AppsFlyerController.updateParameters", parameters);
    }

    @Implementation
    protected void setReferralLink(String link) {
        Sandbox.engine("AppsFlyerController.setReferralLink", link);
    }

    @Implementation
    protected void setReferrersReferralCode(String referralCode) {
        Sandbox.engine("AppsFlyerController.setReferrersReferralCode", referralCode);
    }
}
