/*
 * Stands in for the Tapjoy SDK's TJPlacement (com.tapjoy): requestContent (printed) succeeds and
 * the placement's content (a placeholder offer wall) becomes ready, both reported on the main
 * looper; showContent shows it over the activity Tapjoy was connected with (host.Placeholder) and
 * reports onContentShow, and closing it reports onContentDismiss. A shown content is used up:
 * the next show needs a new request. Showing without content fails.
 */
package com.tapjoy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import host.Placeholder;
import host.Sandbox;

public class TJPlacement {

    private final String mName;
    private final TJPlacementListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mContentReady = false;

    TJPlacement(String name, TJPlacementListener listener) {
        mName = name;
        mListener = listener;
    }

    public void requestContent() {
        Sandbox.standIn("TJPlacement.requestContent", mName);
        mMainHandler.post(() -> {
            mListener.onRequestSuccess(this);
            mContentReady = true;
            mListener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return mContentReady;
    }

    public void showContent() {
        Sandbox.standIn("TJPlacement.showContent", mName);
        if (!mContentReady || !(Tapjoy.sContext instanceof Activity)) {
            mListener.onRequestFailure(this, new TJError(0, "no content"));
            return;
        }
        mContentReady = false;
        Placeholder.show((Activity) Tapjoy.sContext, mName, Color.rgb(0x2e, 0x8b, 0x57), () -> mListener.onContentDismiss(this));
        mListener.onContentShow(this);
    }

    @Override
    public String toString() {
        return "TJPlacement(" + mName + ")";
    }
}
