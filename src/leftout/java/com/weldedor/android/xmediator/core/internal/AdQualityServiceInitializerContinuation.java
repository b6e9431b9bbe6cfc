/*
 * Holds the saved state of a suspended AdQualityServiceInitializer.initialize call and re-enters
 * that method when the coroutine resumes. The metadata maps L$0 to L$3 to applicationContext,
 * configuration, adQualityService and decoratedParams at the first suspension point. At the second
 * point it maps L$0 and L$1 to configuration and adQualityService.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(f = "AdQualityServiceInitializer.kt", l = {29, 33}, i = {0, 0, 0, 0, 1, 1}, s = {"L$0", "L$1", "L$2", "L$3", "L$0", "L$1"}, n = {"applicationContext", "configuration", "adQualityService", "decoratedParams", "configuration", "adQualityService"}, m = "initialize", c = "com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceInitializer")
public final class AdQualityServiceInitializerContinuation extends ContinuationImpl {
    public AdQualityServiceInitializerContinuation(
            AdQualityServiceInitializer adQualityServiceInitializer,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = adQualityServiceInitializer;
    }

    public Object L$0;
    public Object L$1;
    public AdQualityService L$2;
    public Map L$3;
    public Object result;
    public int label;
    public final AdQualityServiceInitializer outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull
                                      Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters initialize with this object as its
        // continuation; result keeps the value delivered on resumption.
        this.label |= 0x80000000;
        return this.outer.initialize(null, null, null, this);
    }
}
