/* Stands in for the AppsFlyer SDK's DeepLink (com.appsflyer.deeplink): the click event of a found deep link. */
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject mClickEvent;

    public DeepLink(JSONObject clickEvent) {
        mClickEvent = clickEvent;
    }

    public JSONObject getClickEvent() {
        return mClickEvent;
    }
}
