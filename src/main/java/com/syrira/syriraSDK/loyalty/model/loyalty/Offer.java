/*
 * A loyalty offer: its type (SCRATCH, HAPPY_HOUR, HAPPY_DAY, OBJECTIVES, ACHIEVEMENTS, QUEST,
 * EARN, SPEND), status, where the main screen shows it (FEATURED, TACTIC, EARN, SPEND), its reward
 * groups and objective groups, how long it lasts and its assets.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import java.util.List;

public class Offer {
    private String id;
    private String type;
    private String status;
    private String placement;
    private boolean completed;
    private long timeLeft;
    private List<RewardGroup> rewardGroups;
    private List<Group> groups;
    private Assets assets;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getPlacement() {
        return placement;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Seconds left until the offer ends.
     */
    public long getTimeLeft() {
        return timeLeft;
    }

    public List<RewardGroup> getRewardGroups() {
        return rewardGroups;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public Assets getAssets() {
        return assets;
    }
}
