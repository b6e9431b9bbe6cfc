/*
 * The loyalty screens' localized strings from the start config; a missing key shows as itself.
 */
package com.syrira.syriraSDK.loyalty;

import org.json.JSONObject;

public class LocalStrings {
    private final JSONObject strings;

    public LocalStrings(JSONObject strings) {
        this.strings = strings == null ? new JSONObject() : strings;
    }

    public String getString(String key) {
        return strings.optString(key, key);
    }
}
