/*
 * Suspended state of ApiSettingsRepository.tryRequest across its two suspension points. It keeps
 * the settings response obtained before the second suspension, plus the resumed value and the
 * label. invokeSuspend records the value, flags the label as a resumption and calls tryRequest
 * again with this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.settings.ApiSettingsRepository", f = "ApiSettingsRepository.kt", i = {1}, l = {27, 28}, m = "tryRequest", n = {"response"}, s = {"L$0"})
public final class TryRequestContinuation extends ContinuationImpl {
    public SettingsResponseDto response;
    public Object result;
    public int label;
    public final ApiSettingsRepository client;

    public TryRequestContinuation(ApiSettingsRepository receiver, ContinuationImpl completion) {
        super(completion);
        this.client = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.client.tryRequest(null, 0, this);
    }
}
