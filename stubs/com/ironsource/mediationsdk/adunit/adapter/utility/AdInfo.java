/* Stands in for the IronSource LevelPlay SDK's AdInfo (com.ironsource.mediationsdk.adunit.adapter.utility): an ad. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String mAdUnit;

    public AdInfo(String adUnit) {
        mAdUnit = adUnit;
    }

    @Override
    public String toString() {
        return "AdInfo(" + mAdUnit + ")";
    }
}
