/*
 * Saves the state of a suspended ApiSettingsRepository.fetch call and re-enters fetch on
 * resumption; according to the metadata, L$0 keeps the SettingsRequest named request, and only
 * across the first of its two suspension points.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(f = "ApiSettingsRepository.kt", l = {17, 21}, i = {0}, s = {"L$0"}, n = {"request"}, m = "fetch", c = "com.drabenex.xmediator.core.domain.initialization.settings.ApiSettingsRepository")
public final class ApiSettingsFetchContinuation extends ContinuationImpl {
    public ApiSettingsFetchContinuation(
            ApiSettingsRepository apiSettingsRepository,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = apiSettingsRepository;
    }

    public SettingsRequest L$0;
    public Object result;
    public int label;
    public final ApiSettingsRepository outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull
                                      Object result) {
        this.result = result;
        // Sets label's top bit, then re-enters fetch with this object as the continuation.
        this.label |= 0x80000000;
        return this.outer.fetch(null, this);
    }
}
