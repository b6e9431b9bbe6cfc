/*
 * Connects OneSignal push notifications to native game code. A lazily created singleton's init
 * starts the SDK with its own opened handler and subscription observer and makes the SDK require
 * privacy consent. Native code later calls the static sConsentGranted and sSendTags. Tapped
 * notifications pass their type and destination to native code as a JSON string, while
 * subscription changes are only logged.
 */
package org.torbezo.hollywood;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalController {

    private static final String TAG = OneSignalController.class.getSimpleName();
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    public static OneSignalController mSingleton = null;

    private Context mContext = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards. init still has
     * to be called on it separately.
     */
    public static OneSignalController get() {
        if (mSingleton == null) {
            mSingleton = new OneSignalController();
        }
        return mSingleton;
    }

    /**
     * The field initializers for both listeners run when the instance is constructed, so they are
     * non-null when they are registered here.
     */
    public void init(Context context) {
        mContext = context;

        //--- OneSignal
        OneSignal.startInit(mContext)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(notificationOpenedHandler)
                .init();

        // sConsentGranted later supplies the consent this setting asks for, once native code
        // reports it.
        OneSignal.setRequiresUserPrivacyConsent(true);
        OneSignal.addSubscriptionObserver(subscriptionObserver);
    }

    /**
     * sSendTags treats this value as seconds, so 1.5 becomes a Date at 1500 ms.
     */
    public static native double getCurrentTimeServer();
    public static native void openedWithNotification(String inData);

    // Callback function from C++ when Consent obtained
    public static void sConsentGranted() {
        OneSignal.provideUserConsent(true);
    }

    // Callback function from C++ to send tags
    public static void sSendTags(String inkeyValues) {
        // helper
        Date timeServer = new Date((long)(OneSignalController.getCurrentTimeServer() * 1000));

        // build tags
        JSONObject jsonTags;
        try {
            // inkeyValues must be a JSON object string. If parsing fails, the catch replaces
            // everything, device tags included, with an empty object, so "{}" is sent.
            jsonTags = new JSONObject(inkeyValues);
            jsonTags.put("Country", Locale.getDefault().getISO3Country());
            jsonTags.put("Language", Locale.getDefault().getISO3Language());
            jsonTags.put("OSVer", Build.VERSION.RELEASE);
            jsonTags.put("Platform", "Android");
            jsonTags.put("Model", Build.MANUFACTURER + " " + Build.MODEL);
            jsonTags.put("Build", "release");
            jsonTags.put("DeviceTime", DATE_FORMAT.format(timeServer));
        } catch (JSONException e) {
            jsonTags = new JSONObject();
        }

        // send
        OneSignal.sendTags(jsonTags.toString());
    }

    OneSignal.NotificationOpenedHandler notificationOpenedHandler = new OneSignal.NotificationOpenedHandler() {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data;
            try {
                // --- Forward notification
                data = new JSONObject();
                // opt yields null for a missing key, and putting null removes the key, so absent
                // fields are simply left out. A null additionalData throws the
                // NullPointerException caught below.
                data.put("type", result.notification.payload.additionalData.opt("type"));
                data.put("destination", result.notification.payload.additionalData.opt("destination"));
            } catch (JSONException | NullPointerException e) {
                data = new JSONObject();
            }
            // Runs on every tap and forwards "{}" when the payload could not be read.
            openedWithNotification(data.toString());
        }
    };

    OSSubscriptionObserver subscriptionObserver = new OSSubscriptionObserver() {
        @Override
        public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
            // Logs the user id only on a change from unsubscribed to subscribed. The full change
            // is logged every time.
            if (!stateChanges.getFrom().getSubscribed() &&
                    stateChanges.getTo().getSubscribed()) {
                Log.d(TAG,"Subscribed for OneSignal push notifications!");
                String userId = stateChanges.getTo().getUserId();
                Log.d(TAG,"user id : " + userId);
            }
            Log.d(TAG,"SubscriptionStateChanges:\n" + stateChanges);
        }
    };

}
