/* Stands in for Play Games' PlayerGameEvent (com.google.android.gms.games.playergameevent): an event name with its properties. */
package com.google.android.gms.games.playergameevent;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerGameEvent {

    private final String mName;
    private final Map<String, Object> mProperties;

    private PlayerGameEvent(String name, Map<String, Object> properties) {
        mName = name;
        mProperties = properties;
    }

    @Override
    public String toString() {
        return mName + " " + mProperties;
    }

    public static class Builder {
        private final String mName;
        private final Map<String, Object> mProperties = new LinkedHashMap<>();

        public Builder(String name) {
            mName = name;
        }

        public Builder addProperty(String key, int value) {
            mProperties.put(key, value);
            return this;
        }

        public PlayerGameEvent build() {
            return new PlayerGameEvent(mName, mProperties);
        }
    }
}
