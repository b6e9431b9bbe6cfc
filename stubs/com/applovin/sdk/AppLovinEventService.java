/* Stands in for AppLovin MAX's AppLovinEventService (com.applovin.sdk): app events the SDK tracks; each is printed. */
package com.applovin.sdk;

import java.util.Map;

import host.Sandbox;

public class AppLovinEventService {

    public void trackEvent(String eventName, Map<String, String> parameters) {
        Sandbox.standIn("AppLovinEventService.trackEvent", eventName, parameters);
    }
}
