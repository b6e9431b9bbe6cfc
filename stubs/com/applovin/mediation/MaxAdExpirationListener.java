/* Stands in for AppLovin MAX's MaxAdExpirationListener (com.applovin.mediation): an expired ad that MAX loaded again. */
package com.applovin.mediation;

public interface MaxAdExpirationListener {

    void onExpiredAdReloaded(MaxAd expiredAd, MaxAd newAd);
}
