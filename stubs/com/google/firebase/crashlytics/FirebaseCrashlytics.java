/* Stands in for Firebase Crashlytics (com.google.firebase.crashlytics): prints what it would report. */
package com.google.firebase.crashlytics;

import host.Sandbox;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    public void log(String message) {
        Sandbox.standIn("FirebaseCrashlytics.log", message);
    }

    public void setCustomKey(String key, String value) {
        Sandbox.standIn("FirebaseCrashlytics.setCustomKey", key, value);
    }

    public void setUserId(String id) {
        Sandbox.standIn("FirebaseCrashlytics.setUserId", id);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Sandbox.standIn("FirebaseCrashlytics.setCrashlyticsCollectionEnabled", enabled);
    }

    public void recordException(Throwable throwable) {
        Sandbox.standIn("FirebaseCrashlytics.recordException", throwable);
    }
}
