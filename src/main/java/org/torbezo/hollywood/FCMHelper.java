package org.torbezo.hollywood;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the Firebase messaging registration id in the app's preferences and tells whether the user
 * lets the app post notifications.
 */
public class FCMHelper {

    private static final String PREFS_NAME = "FCMHelper";
    private static final String REGISTRATION_ID_KEY = "registration_id";

    public static void storeRegistrationId(String registrationId) {
        Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(REGISTRATION_ID_KEY, registrationId).apply();
    }

    public static Boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(Cocos2dxActivity.getContext()).areNotificationsEnabled();
    }
}
