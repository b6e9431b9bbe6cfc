/* Stands in for the IronSource LevelPlay SDK's IronSourceSegment (com.ironsource.mediationsdk): a user's segment. */
package com.ironsource.mediationsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class IronSourceSegment {
    private double mIapTotal;
    private boolean mIsPaying;
    private int mLevel;
    private final Map<String, String> mCustom = new LinkedHashMap<>();

    public void setIAPTotal(double iapTotal) {
        mIapTotal = iapTotal;
    }

    public void setIsPaying(boolean isPaying) {
        mIsPaying = isPaying;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setCustom(String key, String value) {
        mCustom.put(key, value);
    }

    @Override
    public String toString() {
        return "{iapTotal=" + mIapTotal + ", isPaying=" + mIsPaying + ", level=" + mLevel + ", custom=" + mCustom + "}";
    }
}
