/*
 * Stands in for the OneSignal SDK's OneSignal (com.onesignal, its 3.x API), which registers the device for push
 * with OneSignal's servers. Here the device is registered once the user's consent is given (at once when none is
 * required): the subscription observers hear it change from unsubscribed to subscribed with a player id, on the
 * main thread (the player id is a new random UUID, as OneSignal's server gives one). Tags are printed as sent;
 * before a required consent they are dropped, as the SDK drops calls then.
 */
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import host.Sandbox;

public class OneSignal {
    private static final List<OSSubscriptionObserver> sObservers = new ArrayList<>();
    private static boolean sInitialized = false;
    private static boolean sConsentRequired = false;
    private static boolean sConsentGiven = false;
    private static boolean sSubscribed = false;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** How the SDK is started: its settings, then init. */
    public static class Builder {
        private final Context mContext;
        private OSInFocusDisplayOption mDisplayOption;
        private boolean mUnsubscribeWhenDisabled;

        Builder(Context context) {
            mContext = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            mDisplayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            mUnsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public void init() {
            Sandbox.standIn("OneSignal.init", mContext.getPackageName(), mDisplayOption, "unsubscribe when disabled: " + mUnsubscribeWhenDisabled);
            sInitialized = true;
            register();
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void setRequiresUserPrivacyConsent(boolean required) {
        Sandbox.standIn("OneSignal.setRequiresUserPrivacyConsent", required);
        sConsentRequired = required;
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        sObservers.add(observer);
    }

    public static void provideUserConsent(boolean consent) {
        Sandbox.standIn("OneSignal.provideUserConsent", consent);
        sConsentGiven = consent;
        register();
    }

    public static void sendTags(String jsonTags) {
        if (sConsentRequired && !sConsentGiven) {
            Sandbox.standIn("OneSignal.sendTags", jsonTags, "dropped: no consent yet");
            return;
        }
        Sandbox.standIn("OneSignal.sendTags", jsonTags);
    }

    /** Registers the device once the SDK is started and may work. */
    private static void register() {
        if (!sInitialized || sSubscribed || (sConsentRequired && !sConsentGiven)) {
            return;
        }
        sSubscribed = true;
        String playerId = UUID.randomUUID().toString();
        Sandbox.standIn("OneSignal.register", playerId);
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(new OSSubscriptionState(false, null),
                new OSSubscriptionState(true, playerId));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OSSubscriptionObserver observer : new ArrayList<>(sObservers)) {
                observer.onOSSubscriptionChanged(changes);
            }
        });
    }
}
