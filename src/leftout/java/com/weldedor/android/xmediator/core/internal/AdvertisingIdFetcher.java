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

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.ib3;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(c = "com.drabenex.xmediator.core.utils.AdvertisingIdRetriever$retrieveAdvertisingId$2", f = "AdvertisingIdRetriever.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class AdvertisingIdFetcher extends g7g implements pv6 {
    public final Context context;
    public final AdvertisingIdLoggerKt retriever;

    public AdvertisingIdFetcher(Context context, AdvertisingIdLoggerKt retriever, d73<? super AdvertisingIdFetcher> completion) {
        super(2, (d73) completion);
        this.context = context;
        this.retriever = retriever;
    }

    @Override
    public final d73<vjh> create(Object value, d73<?> completion) {
        return (d73<vjh>) (d73) new AdvertisingIdFetcher(this.context, this.retriever, (d73) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdvertisingIdFetcher) create((ib3) p1, (d73) p2)).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The empty string is the fallback on every path that yields no id, so this method never
        // returns null.
        String adId = "";
        tk8.l();
        dsd.n(result);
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
