/*
 * Told the reward that a flushed event's answer unlocked.
 */
package com.syrira.syriraSDK.api;

import org.json.JSONObject;

public interface RewardUnlockListener {
    void onRewardUnlocked(JSONObject reward);
}
