/*
 * Told when the user has earned the reward of a rewarded ad.
 */
package com.drabenex.xmediator.core.domain.rewarded

interface RewardListener {
    fun onEarnReward()
}
