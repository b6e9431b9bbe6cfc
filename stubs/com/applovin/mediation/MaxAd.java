/* Stands in for AppLovin MAX's MaxAd (com.applovin.mediation): a loaded ad's format, ad unit, network and revenue (USD). */
package com.applovin.mediation;

public interface MaxAd {

    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    double getRevenue();
}
