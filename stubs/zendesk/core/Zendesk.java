/* Stands in for the Zendesk SDK's Zendesk (zendesk.core): the account it was set up with and the user's identity. */
package zendesk.core;

import android.content.Context;

import host.Sandbox;

public enum Zendesk {
    INSTANCE;

    private Identity mIdentity;

    public void init(Context context, String url, String appId, String clientId) {
        Sandbox.standIn("Zendesk.init", url, appId, clientId);
    }

    public Identity getIdentity() {
        return mIdentity;
    }

    public void setIdentity(Identity identity) {
        mIdentity = identity;
    }
}
