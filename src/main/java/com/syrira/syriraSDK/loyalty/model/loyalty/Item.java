/*
 * A list of rewards shown together, such as the ways to earn points.
 */
package com.syrira.syriraSDK.loyalty.model.loyalty;

import java.util.List;

public class Item {
    private final List<Reward> rewards;

    public Item(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public List<Reward> getRewards() {
        return rewards;
    }
}
