/*
 * Holds one ad load's inputs and starts the load later through the suspending load call.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Loads an ad through the holder's [AdRequestFactory].
 */
internal class LoadAdAction(
    private val holder: AdRequestFactoryHolder,
    private val placement: MediationLoadResult,
    private val request: AdRequest,
    private val adUnitId: String
) {
    /**
     * The placement is passed as the factory's holder argument.
     */
    suspend fun load() = holder.adRequestFactory.load(
        holder = placement,
        request = request,
        adUnitId = adUnitId
    )
}
