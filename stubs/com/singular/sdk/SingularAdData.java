/* Stands in for the Singular SDK's SingularAdData (com.singular.sdk): an ad revenue report, a map of its fields. */
package com.singular.sdk;

import java.util.LinkedHashMap;

public class SingularAdData extends LinkedHashMap<String, Object> {

    public SingularAdData(String adPlatform, String currency, double revenue) {
        put("ad_platform", adPlatform);
        put("ad_currency", currency);
        put("ad_revenue", revenue);
    }

    public SingularAdData withAdType(String adType) {
        put("ad_type", adType);
        return this;
    }

    public SingularAdData withNetworkName(String networkName) {
        put("ad_group_type", networkName);
        return this;
    }

    public SingularAdData withAdUnitName(String adUnitName) {
        put("ad_unit_name", adUnitName);
        return this;
    }

    public SingularAdData withPrecision(String precision) {
        put("ad_precision", precision);
        return this;
    }

    public SingularAdData withAdPlacementName(String placementName) {
        put("ad_placement_name", placementName);
        return this;
    }
}
