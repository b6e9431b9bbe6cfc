/*
 * Stands in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging): a message made
 * from the extras it was delivered with. Its data are the extras but Firebase's own (google.*,
 * gcm.*, from, message_type, collapse_key); it has a notification when an extra gcm.n.* is there,
 * with the title gcm.n.title and the body gcm.n.body.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData = new HashMap<>();
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        boolean notification = false;
        for (String key : bundle.keySet()) {
            notification |= key.startsWith("gcm.n.");
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                mData.put(key, bundle.getString(key));
            }
        }
        mNotification = notification ? new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body")) : null;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
