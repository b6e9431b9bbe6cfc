/*
 * Stands in for the Tapjoy SDK's TJPlacement (com.tapjoy): a request succeeds and, with no offer
 * server here, no content becomes ready; showing without content fails.
 */
package com.tapjoy;

import host.Sandbox;

public class TJPlacement {

    private final String mName;
    private final TJPlacementListener mListener;
    private boolean mContentReady = false;

    TJPlacement(String name, TJPlacementListener listener) {
        mName = name;
        mListener = listener;
    }

    public void requestContent() {
        Sandbox.standIn("TJPlacement.requestContent", mName);
        mListener.onRequestSuccess(this);
    }

    public boolean isContentReady() {
        return mContentReady;
    }

    public void showContent() {
        if (!mContentReady) {
            mListener.onRequestFailure(this, new TJError(0, "no content"));
            return;
        }
        mListener.onContentShow(this);
    }
}
