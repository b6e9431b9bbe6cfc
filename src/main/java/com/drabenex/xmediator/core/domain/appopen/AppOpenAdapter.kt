/*
 * Base of the networks' app-open ad adapters: loaded and shown the way interstitial ads are.
 */
package com.drabenex.xmediator.core.domain.appopen

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter

abstract class AppOpenAdapter : InterstitialAdapter()
