/*
 * Value holder pairing an ad unit id with the BidSlot to bid on. Both fields are final and set
 * once in the constructor.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;

import org.jetbrains.annotations.NotNull;

public final class BidRequest {

    @NotNull
    public final String adUnitId;

    @NotNull
    public final BidSlot bidSlot;

    public BidRequest(
            @NotNull final String adUnitId,
            @NotNull final String adType,
            @NotNull final BidSlot bidSlot
    ) {
        this.adUnitId = adUnitId;
        this.bidSlot = bidSlot;
    }

}
