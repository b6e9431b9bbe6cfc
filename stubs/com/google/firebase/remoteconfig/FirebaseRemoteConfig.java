/*
 * Stands in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig).
 * Defaults come from the app's XML resource; there is no config server, so a fetch brings no remote
 * values and activating changes nothing. Custom signals are printed.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import host.Sandbox;

public class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final byte[] DEFAULT_VALUE_FOR_BYTE_ARRAY = new byte[0];

    private static FirebaseRemoteConfig sInstance;
    private final Map<String, FirebaseRemoteConfigValue> mDefaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(mDefaults);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, FirebaseRemoteConfigValue> defaults = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, new FirebaseRemoteConfigValue(parser.getText(), VALUE_SOURCE_DEFAULT));
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            mDefaults.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        Sandbox.standIn("FirebaseRemoteConfig.fetch", minimumFetchIntervalInSeconds);
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch(0).onSuccessTask(ignored -> activate());
    }

    public Task<Void> setCustomSignals(CustomSignals signals) {
        Sandbox.standIn("FirebaseRemoteConfig.setCustomSignals", signals);
        return Tasks.forResult(null);
    }
}
