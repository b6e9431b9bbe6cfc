/*
 * Declares a suspending HTTP POST of a LogRequestDTO, sent as the body, to the relative path
 * xmediator/logs; the caller receives the response with an empty Unit body.
 */
package com.drabenex.xmediator.core.utils.logging.loggers;

import com.weldedor.android.xmediator.core.internal.LogRequestDTO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import kotlin.coroutines.Continuation;
import retrofit2.http.POST;
import retrofit2.Response;
import kotlin.Unit;

public interface LogsApi {

    @POST("xmediator/logs")
    @Nullable
    Object send( @Body @NotNull LogRequestDTO model, @NotNull Continuation<? super Response<Unit>> completion );

}
