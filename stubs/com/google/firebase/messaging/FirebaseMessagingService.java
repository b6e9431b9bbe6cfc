/*
 * Stands in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging): the
 * service a message or a new token is handed to. Started with the intent Firebase delivers, it
 * hands a message (action com.google.android.c2dm.intent.RECEIVE; the extras are the message's
 * data, with its notification under gcm.n.title and gcm.n.body) to onMessageReceived, and a new
 * token (action com.google.firebase.messaging.NEW_TOKEN, extra token) to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
