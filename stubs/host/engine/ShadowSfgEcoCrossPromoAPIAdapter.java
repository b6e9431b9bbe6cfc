/* The engine's side of SfgEcoCrossPromoAPIAdapter's native methods: each answer is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.crosspromo.SfgEcoCrossPromoAPIAdapter;

import host.Sandbox;

@Implements(SfgEcoCrossPromoAPIAdapter.class)
public class ShadowSfgEcoCrossPromoAPIAdapter {

    @Implementation
    protected static void onQuestsResponseReceived(String responseMessage) {
        Sandbox.engine("SfgEcoCrossPromoAPIAdapter.onQuestsResponseReceived", responseMessage);
    }

    @Implementation
    protected static void onTargetQuestsResponseReceived(String responseMessage) {
        Sandbox.engine("SfgEcoCrossPromoAPIAdapter.onTargetQuestsResponseReceived", responseMessage);
    }

    @Implementation
    protected static void onLinkResponseReceived(boolean isSuccess, String responseMessage) {
        Sandbox.engine("SfgEcoCrossPromoAPIAdapter.onLinkResponseReceived", isSuccess, responseMessage);
    }

    @Implementation
    protected static void onQuestStartedResponseReceived(int questId, String responseMessage) {
        Sandbox.engine("SfgEcoCrossPromoAPIAdapter.onQuestStartedResponseReceived", questId, responseMessage);
    }
}
