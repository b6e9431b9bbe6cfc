/*
 * Wraps a list of prebid results as a single value.
 */
package com.drabenex.xmediator.core.api.entities

public data class PrebiddingResults(val results: List<PrebidResult>)
