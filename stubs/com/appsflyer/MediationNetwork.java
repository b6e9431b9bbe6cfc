/* Stands in for the AppsFlyer SDK's MediationNetwork (com.appsflyer): the mediation an ad's revenue came through. */
package com.appsflyer;

public enum MediationNetwork {
    IRONSOURCE("ironsource");

    private final String mValue;

    MediationNetwork(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
