/* Stands in for the Singular SDK's Singular (com.singular.sdk): prints each event, revenue and user call it gets. */
package com.singular.sdk;

import android.content.Context;

import org.json.JSONObject;

import host.Sandbox;

public class Singular {

    public static boolean init(Context context, SingularConfig config) {
        Sandbox.standIn("Singular.init", config);
        return true;
    }

    public static boolean event(String name) {
        Sandbox.standIn("Singular.event", name);
        return true;
    }

    public static boolean event(String name, Object... args) {
        Sandbox.standIn("Singular.event", name, args);
        return true;
    }

    public static boolean eventJSON(String name, JSONObject args) {
        Sandbox.standIn("Singular.eventJSON", name, args);
        return true;
    }

    public static void adRevenue(SingularAdData data) {
        Sandbox.standIn("Singular.adRevenue", data);
    }

    public static boolean revenue(String currency, double amount, Object purchase, java.util.Map<String, Object> attributes) {
        Sandbox.standIn("Singular.revenue", currency, amount, attributes);
        return true;
    }

    public static void setCustomUserId(String id) {
        Sandbox.standIn("Singular.setCustomUserId", id);
    }

    public static void unsetCustomUserId() {
        Sandbox.standIn("Singular.unsetCustomUserId");
    }

    public static boolean setGlobalProperty(String key, String value, boolean overrideExisting) {
        Sandbox.standIn("Singular.setGlobalProperty", key, value, overrideExisting);
        return true;
    }

    public static void unsetGlobalProperty(String key) {
        Sandbox.standIn("Singular.unsetGlobalProperty", key);
    }
}
