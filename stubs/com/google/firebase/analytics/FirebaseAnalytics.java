/* Stands in for Firebase Analytics (com.google.firebase.analytics): prints each event and property it gets. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import host.Sandbox;

public class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;
    private final String mAppInstanceId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Sandbox.standIn("FirebaseAnalytics.logEvent", name, params);
    }

    public void setUserProperty(String name, String value) {
        Sandbox.standIn("FirebaseAnalytics.setUserProperty", name, value);
    }

    public void setUserId(String id) {
        Sandbox.standIn("FirebaseAnalytics.setUserId", id);
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(mAppInstanceId);
    }
}
