/*
 * Declares a suspending call to the xmediator/events endpoint that sends an EventsRequestDto with
 * the header X-Api-Version: 3 and resolves to a response wrapper around BatchResponseDto.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.e91;
import unnamed.evb;
import unnamed.rg7;
import unnamed.yqd;

public interface EventsApi {
    @rg7({"X-Api-Version: 3"})
    @evb("xmediator/events")
    @Nullable
    Object postEvents(@e91 @NotNull EventsRequestDto request, @NotNull d73<? super yqd<BatchResponseDto>> continuation);
}
