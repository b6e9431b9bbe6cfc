/* Stands in for Firebase Remote Config's CustomSignals (com.google.firebase.remoteconfig): named targeting signals. */
package com.google.firebase.remoteconfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomSignals {

    private final Map<String, Object> mSignals;

    private CustomSignals(Map<String, Object> signals) {
        mSignals = signals;
    }

    @Override
    public String toString() {
        return mSignals.toString();
    }

    public static class Builder {
        private final Map<String, Object> mSignals = new LinkedHashMap<>();

        public Builder put(String key, String value) {
            mSignals.put(key, value);
            return this;
        }

        public Builder put(String key, long value) {
            mSignals.put(key, value);
            return this;
        }

        public Builder put(String key, double value) {
            mSignals.put(key, value);
            return this;
        }

        public CustomSignals build() {
            return new CustomSignals(mSignals);
        }
    }
}
