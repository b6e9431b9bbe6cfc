/*
 * Typed access to one of the SDK's encrypted preference stores: values are kept as strings in the
 * store and converted here.
 */
package com.syrira.syriraSDK.core.data;

import android.content.SharedPreferences;

import com.syrira.syriraSDK.core.data.prefs.PrefsStorage;

public class SessionHandler {
    /**
     * The store's plain preferences, for the values kept unencrypted.
     */
    public final SharedPreferences prefs;
    private final PrefsStorage storage;

    public SessionHandler(PrefsStorage storage) {
        this.storage = storage;
        this.prefs = storage.prefs;
    }

    public String getString(String key) {
        return storage.get(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        String value = storage.get(key);
        return value == null ? defaultValue : value;
    }

    public void putString(String key, String value) {
        storage.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = storage.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void putBoolean(String key, boolean value) {
        storage.put(key, String.valueOf(value));
    }

    public long getLong(String key, long defaultValue) {
        String value = storage.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public void putLong(String key, long value) {
        storage.put(key, String.valueOf(value));
    }

    public void remove(String key) {
        storage.remove(key);
    }
}
