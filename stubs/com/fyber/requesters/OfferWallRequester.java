/*
 * Stands in for the Fyber SDK's OfferWallRequester (com.fyber.requesters): an offer wall request. With no Fyber ad server here no ad is
 * available, which the callback hears on the main thread; the request is printed.
 */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

import host.Sandbox;

public class OfferWallRequester {
    private final RequestCallback mCallback;

    private OfferWallRequester(RequestCallback callback) {
        mCallback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester addParameter(String key, String value) {
        return this;
    }

    public OfferWallRequester closeOnRedirect(boolean close) {
        return this;
    }

    public void request(Context context) {
        Sandbox.standIn("OfferWallRequester.request", "no ad available");
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onAdNotAvailable(AdFormat.OFFER_WALL));
    }
}
