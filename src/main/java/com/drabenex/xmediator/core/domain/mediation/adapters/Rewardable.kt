/*
 * An ad that can grant a reward; the grant goes to its reward listener.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.rewarded.RewardListener

interface Rewardable {
    var rewardListener: RewardListener?
}
