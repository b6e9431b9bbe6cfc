/*
 * A reward group's screen content from the backend: its title, background, points text, the
 * user's current points and the group's rewards.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import com.syrira.syriraSDK.loyalty.model.base.WPStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPText;

import java.util.ArrayList;
import java.util.List;

public class RewardGroupContent {
    private WPText title;
    private WPStyle background;
    private WPText pointsText;
    private long currentPoints;
    private List<Reward> rewards;

    public WPText getTitle() {
        return title;
    }

    public WPStyle getBackground() {
        return background;
    }

    public WPText getPointsText() {
        return pointsText;
    }

    public long getCurrentPoints() {
        return currentPoints;
    }

    public List<Reward> getRewards() {
        return rewards == null ? new ArrayList<>() : rewards;
    }
}
