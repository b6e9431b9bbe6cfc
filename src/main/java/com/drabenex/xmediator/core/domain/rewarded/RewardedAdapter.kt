/*
 * Base of the networks' rewarded ad adapters: an interstitial adapter that can also grant a
 * reward.
 */
package com.drabenex.xmediator.core.domain.rewarded

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable

abstract class RewardedAdapter : InterstitialAdapter(), Rewardable {
    override var rewardListener: RewardListener? = null
}
