/*
 * Suspending call that fetches a CdnWaterfallConfig from a URL given in full by the caller,
 * delivered wrapped in a Response.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import retrofit2.http.Url;
import retrofit2.http.GET;
import retrofit2.Response;

public interface RemoteConfigService {

    @GET
    @Nullable
    Object fetchConfig(final @Url @NotNull String url, @NotNull final Continuation<? super Response<CdnWaterfallConfig>> continuation);

}
