/* Stands in for Firebase Remote Config's FirebaseRemoteConfigValue (com.google.firebase.remoteconfig): a value as text, with its source. */
package com.google.firebase.remoteconfig;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class FirebaseRemoteConfigValue {

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private final String mValue;
    private final int mSource;

    FirebaseRemoteConfigValue(String value, int source) {
        mValue = value;
        mSource = source;
    }

    public String asString() {
        return mValue;
    }

    public boolean asBoolean() {
        if (TRUE.matcher(mValue).matches()) return true;
        if (FALSE.matcher(mValue).matches()) return false;
        throw new IllegalArgumentException("[Value: " + mValue + "] cannot be interpreted as a boolean.");
    }

    public long asLong() {
        return Long.parseLong(mValue.trim());
    }

    public double asDouble() {
        return Double.parseDouble(mValue.trim());
    }

    public byte[] asByteArray() {
        return mValue.getBytes(StandardCharsets.UTF_8);
    }

    public int getSource() {
        return mSource;
    }
}
