/* Stands in for the OneSignal SDK's OSSubscriptionStateChanges (com.onesignal): a subscription before and after. */
package com.onesignal;

public class OSSubscriptionStateChanges {
    private final OSSubscriptionState mFrom;
    private final OSSubscriptionState mTo;

    OSSubscriptionStateChanges(OSSubscriptionState from, OSSubscriptionState to) {
        mFrom = from;
        mTo = to;
    }

    public OSSubscriptionState getFrom() {
        return mFrom;
    }

    public OSSubscriptionState getTo() {
        return mTo;
    }

    @Override
    public String toString() {
        return "{from: " + mFrom + ", to: " + mTo + "}";
    }
}
