/* Stands in for the OneSignal SDK's OSSubscriptionObserver (com.onesignal): hears the push subscription change. */
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
