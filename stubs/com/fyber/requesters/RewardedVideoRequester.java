/*
 * Stands in for the Fyber SDK's RewardedVideoRequester (com.fyber.requesters): a rewarded video request. With no Fyber ad server here no ad is
 * available, which the callback hears on the main thread; the request is printed.
 */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

import host.Sandbox;

public class RewardedVideoRequester {
    private final RequestCallback mCallback;

    private RewardedVideoRequester(RequestCallback callback) {
        mCallback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
        return this;
    }

    public void request(Context context) {
        Sandbox.standIn("RewardedVideoRequester.request", "no ad available");
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onAdNotAvailable(AdFormat.REWARDED_VIDEO));
    }
}
