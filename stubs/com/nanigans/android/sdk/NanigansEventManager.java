/* Stands in for the Nanigans SDK's NanigansEventManager (com.nanigans.android.sdk): each event it is given is printed. */
package com.nanigans.android.sdk;

import android.content.Context;

import java.util.Arrays;

import host.Sandbox;

public class NanigansEventManager {
    private static final NanigansEventManager INSTANCE = new NanigansEventManager();

    public enum TYPE {
        USER
    }

    public static NanigansEventManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Context context, String facebookAppId, Integer nanigansAppId) {
        Sandbox.standIn("NanigansEventManager.onActivityCreate", facebookAppId, nanigansAppId);
    }

    public void setUserId(String userId) {
        Sandbox.standIn("NanigansEventManager.setUserId", userId);
    }

    public void setDebug(boolean debug) {
    }

    public void trackAppLaunch(NanigansEventParameter... parameters) {
        Sandbox.standIn("NanigansEventManager.trackAppLaunch", Arrays.toString(parameters));
    }

    public void trackNanigansEvent(TYPE type, String name, NanigansEventParameter... parameters) {
        Sandbox.standIn("NanigansEventManager.trackNanigansEvent", type, name, Arrays.toString(parameters));
    }

    public void trackPurchase(float amountInCents, String sku, double quantity) {
        Sandbox.standIn("NanigansEventManager.trackPurchase", amountInCents, sku, quantity);
    }
}
