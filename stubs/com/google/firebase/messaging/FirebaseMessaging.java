/*
 * Stands in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging): the
 * device's registration token is made once and kept for the process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import host.Sandbox;

public class FirebaseMessaging {

    private static final FirebaseMessaging sInstance = new FirebaseMessaging();
    private final String mToken = "fcm-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public Task<String> getToken() {
        Sandbox.standIn("FirebaseMessaging.getToken");
        return Tasks.forResult(mToken);
    }
}
