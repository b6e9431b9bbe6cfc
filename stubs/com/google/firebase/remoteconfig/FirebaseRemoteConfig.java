/*
 * Stands in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig).
 * Defaults come from the app's XML resource; a fetch brings the values the config server would
 * give, from stubs/com/google/firebase/remoteconfig/remote-config.json, and activating them makes
 * them the active values, over the defaults. Fetches and custom signals are printed.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import host.Sandbox;

public class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final byte[] DEFAULT_VALUE_FOR_BYTE_ARRAY = new byte[0];

    private static FirebaseRemoteConfig sInstance;
    private final Map<String, FirebaseRemoteConfigValue> mDefaults = new HashMap<>();
    private Map<String, String> mFetched;
    private Map<String, String> mActive = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>(mDefaults);
        for (Map.Entry<String, String> entry : mActive.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue(), VALUE_SOURCE_REMOTE));
        }
        return all;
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
        Map<String, String> fetched = new HashMap<>();
        try {
            JSONObject values = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("stubs", "com", "google", "firebase", "remoteconfig", "remote-config.json")), StandardCharsets.UTF_8));
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, values.getString(key));
            }
        } catch (Exception e) {
            Sandbox.standIn("FirebaseRemoteConfig.fetch", minimumFetchIntervalInSeconds, "failed: " + e);
            return Tasks.forException(e);
        }
        Sandbox.standIn("FirebaseRemoteConfig.fetch", minimumFetchIntervalInSeconds, fetched.size() + " values");
        synchronized (this) {
            mFetched = fetched;
        }
        return Tasks.forResult(null);
    }

    /** True when this call made newly fetched values the active ones. */
    public synchronized Task<Boolean> activate() {
        boolean activated = mFetched != null && !mFetched.equals(mActive);
        if (activated) {
            mActive = mFetched;
        }
        mFetched = null;
        return Tasks.forResult(activated);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch(0).onSuccessTask(ignored -> activate());
    }

    public Task<Void> setCustomSignals(CustomSignals signals) {
        Sandbox.standIn("FirebaseRemoteConfig.setCustomSignals", signals);
        return Tasks.forResult(null);
    }
}
