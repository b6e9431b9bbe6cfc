package com.obtavel.android.sdk;

/**
 * Hears a rewarded ad's life: loaded or failed, shown, dismissed, and the reward the ad grants.
 */
public interface ObtaVelRewardableListener {

    void onRewardableLoaded(ObtaVelRewardable rewardable);

    void onRewardableFailed(ObtaVelRewardable rewardable);

    /** The ad is about to be shown. */
    void onRewardableShow(ObtaVelRewardable rewardable);

    /** The ad is on screen. */
    void onRewardableShown(ObtaVelRewardable rewardable);

    /** The ad is closing. */
    void onRewardableDismiss(ObtaVelRewardable rewardable);

    /** The ad's screen is gone. */
    void onRewardableDismissed(ObtaVelRewardable rewardable);

    void onRewardableRewardUser(ObtaVelRewardable rewardable, ObtaVelReward reward);
}
