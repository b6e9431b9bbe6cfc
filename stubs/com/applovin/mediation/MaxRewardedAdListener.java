/* Stands in for AppLovin MAX's MaxRewardedAdListener (com.applovin.mediation): an ad's callbacks and the user's reward. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
