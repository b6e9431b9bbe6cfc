/*
 * The SDK's rewarded ad; here, its listener for the reward the user earned.
 */
package com.drabenex.xmediator.core.api

public class Rewarded private constructor() {

    public fun interface Listener {
        public fun onEarnedReward()
    }
}
