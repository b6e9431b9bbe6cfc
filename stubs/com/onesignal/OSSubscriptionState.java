/* Stands in for the OneSignal SDK's OSSubscriptionState (com.onesignal): whether the device is subscribed, and its id. */
package com.onesignal;

public class OSSubscriptionState {
    private final boolean mSubscribed;
    private final String mUserId;

    OSSubscriptionState(boolean subscribed, String userId) {
        mSubscribed = subscribed;
        mUserId = userId;
    }

    public boolean getSubscribed() {
        return mSubscribed;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        return "{subscribed: " + mSubscribed + ", userId: " + mUserId + "}";
    }
}
