/* Stands in for the Embrace SDK's Embrace (io.embrace.android.embracesdk): prints what it would report. */
package io.embrace.android.embracesdk;

import android.content.Context;

import host.Sandbox;

public class Embrace {

    private static final Embrace sInstance = new Embrace();

    public static Embrace getInstance() {
        return sInstance;
    }

    public void start(Context context) {
        Sandbox.standIn("Embrace.start");
    }

    public void addBreadcrumb(String message) {
        Sandbox.standIn("Embrace.addBreadcrumb", message);
    }

    public boolean addSessionProperty(String key, String value, boolean permanent) {
        Sandbox.standIn("Embrace.addSessionProperty", key, value, permanent);
        return true;
    }

    public void setUserIdentifier(String userId) {
        Sandbox.standIn("Embrace.setUserIdentifier", userId);
    }

    public void logException(Throwable throwable) {
        Sandbox.standIn("Embrace.logException", throwable);
    }

    public void startMoment(String name) {
        Sandbox.standIn("Embrace.startMoment", name);
    }

    public void endMoment(String name) {
        Sandbox.standIn("Embrace.endMoment", name);
    }
}
