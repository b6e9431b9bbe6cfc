/*
 * A preference file whose values are encrypted with the session's CryptoHelper.
 */
package com.syrira.syriraSDK.core.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrira.syriraSDK.utils.CryptoHelper;

public class PrefsStorage {
    public final SharedPreferences prefs;
    private final CryptoHelper cryptoHelper;

    public PrefsStorage(Context context, String name, CryptoHelper cryptoHelper) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.cryptoHelper = cryptoHelper;
    }

    /**
     * The decrypted value, or null when the key is absent.
     */
    public String get(String key) {
        String stored = prefs.getString(key, null);
        return stored == null ? null : cryptoHelper.decrypt(stored);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, cryptoHelper.encrypt(value)).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
