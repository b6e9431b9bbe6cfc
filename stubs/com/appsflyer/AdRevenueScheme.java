/* Stands in for the AppsFlyer SDK's AdRevenueScheme (com.appsflyer): the keys of an ad revenue's other parameters. */
package com.appsflyer;

public final class AdRevenueScheme {
    public static final String AD_UNIT = "ad_unit";
    public static final String AD_TYPE = "ad_type";
    public static final String PLACEMENT = "placement";

    private AdRevenueScheme() {}
}
