/* Stands in for AppLovin MAX's AppLovinSdkInitializationConfiguration (com.applovin.sdk): the SDK key and mediation provider initialize takes. */
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {

    private final String mSdkKey;
    private final String mMediationProvider;

    private AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider) {
        mSdkKey = sdkKey;
        mMediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    @Override
    public String toString() {
        return "sdkKey=" + mSdkKey + ", mediationProvider=" + mMediationProvider;
    }

    public static class Builder {
        private final String mSdkKey;
        private String mMediationProvider;

        private Builder(String sdkKey) {
            mSdkKey = sdkKey;
        }

        public Builder setMediationProvider(String mediationProvider) {
            mMediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(mSdkKey, mMediationProvider);
        }
    }
}
