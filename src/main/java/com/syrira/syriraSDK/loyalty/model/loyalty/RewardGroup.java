/*
 * A group of rewards (an achievement, a spend-points chip): its id, unread notifications, assets
 * and, when fetched, its rewards.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import java.util.List;

public class RewardGroup {
    private String id;
    private int notifications;
    private Assets assets;
    private List<Reward> rewards;

    public String getId() {
        return id;
    }

    public int getNotifications() {
        return notifications;
    }

    public Assets getAssets() {
        return assets;
    }

    public List<Reward> getRewards() {
        return rewards;
    }
}
