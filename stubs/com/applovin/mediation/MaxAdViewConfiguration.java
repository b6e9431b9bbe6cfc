/* Stands in for AppLovin MAX's MaxAdViewConfiguration (com.applovin.mediation): how an ad view adapts its size (anchored or inline) and to what width. */
package com.applovin.mediation;

public class MaxAdViewConfiguration {

    public enum AdaptiveType {
        ANCHORED,
        INLINE
    }

    private final AdaptiveType mAdaptiveType;
    private final int mAdaptiveWidth;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType, int adaptiveWidth) {
        mAdaptiveType = adaptiveType;
        mAdaptiveWidth = adaptiveWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "adaptiveType=" + mAdaptiveType + (mAdaptiveWidth > 0 ? ", adaptiveWidth=" + mAdaptiveWidth : "");
    }

    public static class Builder {
        private AdaptiveType mAdaptiveType = AdaptiveType.ANCHORED;
        private int mAdaptiveWidth;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            mAdaptiveType = adaptiveType;
            return this;
        }

        public Builder setAdaptiveWidth(int adaptiveWidth) {
            mAdaptiveWidth = adaptiveWidth;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(mAdaptiveType, mAdaptiveWidth);
        }
    }
}
