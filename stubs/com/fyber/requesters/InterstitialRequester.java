/*
 * Stands in for the Fyber SDK's InterstitialRequester (com.fyber.requesters): an interstitial request. With no Fyber ad server here no ad is
 * available, which the callback hears on the main thread; the request is printed.
 */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

import host.Sandbox;

public class InterstitialRequester {
    private final RequestCallback mCallback;

    private InterstitialRequester(RequestCallback callback) {
        mCallback = callback;
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    public void request(Context context) {
        Sandbox.standIn("InterstitialRequester.request", "no ad available");
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onAdNotAvailable(AdFormat.INTERSTITIAL));
    }
}
