/* Stands in for AppLovin MAX's MaxAdViewAdListener (com.applovin.mediation): an ad view's callbacks, with its expand and collapse. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
