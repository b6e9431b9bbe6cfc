/*
 * Coroutine body that reads the device advertising id through AdvertisingIdClient and returns it
 * as a String. It returns an empty string when ad tracking is limited, when the id is null or when
 * the lookup throws. create copies the captured context and retriever into a fresh instance for
 * each run, and invoke chains create into invokeSuspend. invokeSuspend does the lookup and logs
 * success or failure through AdvertisingIdLoggerKt.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.utils.AdvertisingIdRetriever$retrieveAdvertisingId$2", f = "AdvertisingIdRetriever.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class AdvertisingIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final AdvertisingIdLoggerKt retriever;

    public AdvertisingIdFetcher(Context context, AdvertisingIdLoggerKt retriever, Continuation<? super AdvertisingIdFetcher> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.retriever = retriever;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AdvertisingIdFetcher(this.context, this.retriever, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdvertisingIdFetcher) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The empty string is the fallback on every path that yields no id, so this method never
        // returns null.
        String adId = "";
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        try {
            // getAdvertisingIdInfo blocks while it reads the id. Any exception from it or from the
            // calls after it lands in the catch below, which still returns the empty id.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            // With limited ad tracking the id stays empty
            if (!info.isLimitAdTrackingEnabled()) {
                String id = info.getId();
                if (id != null) {
                    adId = id;
                }
            }
            // Success is logged even when the id stays empty because ad tracking is limited.
            AdvertisingIdLoggerKt.logAdvertisingIdRetrieval(AdvertisingIdFetcher::successLogMessage);
        } catch (Exception e) {
            AdvertisingIdLoggerKt.logAdvertisingIdRetrieval(AdvertisingIdFetcher::failureLogMessage);
        }
        return adId;
    }

    public static final String failureLogMessage() {
        return "Failed to retrieve advertising id.";
    }

    public static final String successLogMessage() {
        return "Retrieved advertising id successfully.";
    }
}
