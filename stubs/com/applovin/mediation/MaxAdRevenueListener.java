/* Stands in for AppLovin MAX's MaxAdRevenueListener (com.applovin.mediation): the revenue an ad paid. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}
