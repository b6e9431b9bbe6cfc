package org.torbezo.hollywood;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the device's OpenUDID. sync reads it from the app's preferences or, on the first run, makes
 * it (the ANDROID_ID when the device gives a usable one, else 64 random bits in hex) and stores it.
 * getOpenUDID returns null until sync has run.
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    /** The ANDROID_ID that many devices share, so it identifies none. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private static String sOpenUDID = null;

    public static void sync() {
        Context context = Cocos2dxActivity.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String openUDID = prefs.getString(PREF_KEY, null);
        if (openUDID == null) {
            openUDID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (openUDID == null || openUDID.length() < 15 || SHARED_ANDROID_ID.equals(openUDID)) {
                openUDID = new BigInteger(64, new SecureRandom()).toString(16);
            }
            prefs.edit().putString(PREF_KEY, openUDID).apply();
        }
        sOpenUDID = openUDID;
    }

    public static String getOpenUDID() {
        return sOpenUDID;
    }
}
