/* Stands in for the IronSource LevelPlay SDK's ImpressionData (com.ironsource.mediationsdk.impressionData): an ad's impression and revenue. */
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String mAdNetwork;
    private final Double mRevenue;
    private final String mMediationAdUnitId;
    private final String mAdFormat;
    private final String mPlacement;
    private final String mInstanceName;

    public ImpressionData(String adNetwork, Double revenue, String mediationAdUnitId, String adFormat, String placement,
                          String instanceName) {
        mAdNetwork = adNetwork;
        mRevenue = revenue;
        mMediationAdUnitId = mediationAdUnitId;
        mAdFormat = adFormat;
        mPlacement = placement;
        mInstanceName = instanceName;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    public Double getRevenue() {
        return mRevenue;
    }

    public String getMediationAdUnitId() {
        return mMediationAdUnitId;
    }

    public String getAdFormat() {
        return mAdFormat;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public String getInstanceName() {
        return mInstanceName;
    }
}
