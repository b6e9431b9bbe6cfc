/* Stands in for the AppsFlyer SDK's AFAdRevenueData (com.appsflyer): one ad's revenue, as logAdRevenue takes it. */
package com.appsflyer;

public class AFAdRevenueData {
    private final String mMonetizationNetwork;
    private final MediationNetwork mMediationNetwork;
    private final String mCurrency;
    private final double mRevenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork, String currencyIso4217Code, double revenue) {
        mMonetizationNetwork = monetizationNetwork;
        mMediationNetwork = mediationNetwork;
        mCurrency = currencyIso4217Code;
        mRevenue = revenue;
    }

    @Override
    public String toString() {
        return mMonetizationNetwork + " via " + mMediationNetwork.getValue() + ", " + mRevenue + " " + mCurrency;
    }
}
