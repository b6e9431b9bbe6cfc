/* Stands in for AppLovin MAX's MaxAdViewConfiguration (com.applovin.mediation): how an ad view adapts its size (anchored or inline). */
package com.applovin.mediation;

public class MaxAdViewConfiguration {

    public enum AdaptiveType {
        ANCHORED,
        INLINE
    }

    private final AdaptiveType mAdaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) {
        mAdaptiveType = adaptiveType;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "adaptiveType=" + mAdaptiveType;
    }

    public static class Builder {
        private AdaptiveType mAdaptiveType = AdaptiveType.ANCHORED;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            mAdaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(mAdaptiveType);
        }
    }
}
