/*
 * Holds the state of a suspended InitializationRequestFactory.build call that has two suspension
 * points. Its slots can carry a String, UserProperties, DeviceData, ConsentData, ApplicationData
 * and two booleans between steps. The metadata lists no named locals for them.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(f = "InitializationRequestFactory.kt", l = {38, 40}, i = {}, s = {}, n = {}, m = "build", c = "com.drabenex.xmediator.core.domain.initialization.InitializationRequestFactory")
public final class InitializationRequestBuildContinuation extends ContinuationImpl {
    public InitializationRequestBuildContinuation(
            InitializationRequestFactory initializationRequestFactory,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = initializationRequestFactory;
    }

    public String L$0;
    public UserProperties L$1;
    public DeviceData L$2;
    public ConsentData L$3;
    public ApplicationData L$4;
    public boolean Z$0;
    public boolean Z$1;
    public Object result;
    public int label;
    public final InitializationRequestFactory outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Sets label's top bit, then re-enters build, whose only argument is this continuation.
        return this.outer.build(this);
    }
}
