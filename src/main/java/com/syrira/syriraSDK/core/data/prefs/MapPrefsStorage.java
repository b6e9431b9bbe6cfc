/*
 * An encrypted preference file read often (pricing and config maps): each value is decrypted once
 * and then served from memory.
 */
package com.syrira.syriraSDK.core.data.prefs;

import android.content.Context;

import com.syrira.syriraSDK.utils.CryptoHelper;

import java.util.concurrent.ConcurrentHashMap;

public class MapPrefsStorage extends PrefsStorage {
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public MapPrefsStorage(Context context, String name, CryptoHelper cryptoHelper) {
        super(context, name, cryptoHelper);
    }

    @Override
    public String get(String key) {
        String value = values.get(key);
        if (value == null) {
            value = super.get(key);
            if (value != null) {
                String current = values.putIfAbsent(key, value);
                if (current != null) {
                    value = current;
                }
            }
        }
        return value;
    }

    @Override
    public void put(String key, String value) {
        values.put(key, value);
        super.put(key, value);
    }

    @Override
    public void remove(String key) {
        values.remove(key);
        super.remove(key);
    }
}
