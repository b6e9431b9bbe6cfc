/*
 * Reports app launch, tutorial and purchase events to the Nanigans SDK for a Cocos2d-x game. The
 * constructor keeps the activity's application context, and init starts the SDK with that context
 * and stores the user id in a static field. The launch and tutorial trackers attach that id as a
 * parameter, so they need init to have run first.
 */
package org.torbezo.hollywood;

import android.content.Context;

import com.nanigans.android.sdk.NanigansEventManager;
import com.nanigans.android.sdk.NanigansEventParameter;

import org.cocos2dx.lib.Cocos2dxActivity;

//This adds tracking inside the app and will track purchases.

public class NanigansManager {

    private static final Integer NAN_APP_ID = 367946;
    private static final String FB_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String TAG = "NanigansManager";

    private Context mContext = null;
    private static Cocos2dxActivity mActivity = null;
    private static String USER_ID;

    public NanigansManager() {
    }

    public NanigansManager(final Cocos2dxActivity pActivity) {
        this.mContext = pActivity.getApplicationContext();
        this.mActivity = pActivity;
    }

    public void init(String userId) {

        // Kept static so the static trackTutorial can read it without an instance.
        USER_ID = userId;

        //Nanigans enable
        NanigansEventManager.getInstance().onActivityCreate(mContext, FB_ID, NAN_APP_ID);
        NanigansEventManager.getInstance().setUserId(USER_ID);
        NanigansEventManager.getInstance().setDebug(false); // debug output off
    }

    public void trackAppLaunch() {
        NanigansEventManager.getInstance().trackAppLaunch(new NanigansEventParameter("userId", USER_ID));
    }

    public static void trackTutorial() {
        NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, "tutorial", new NanigansEventParameter("userId", USER_ID));
    }

    public static void trackPurchase(String currency, String price) {
        // Converts a decimal price string to cents before rounding: for example, "1.99" becomes
        // 199.0. A price that isn't numeric throws NumberFormatException.
        Float amountInCents = Float.parseFloat(price) * 100;
        NanigansEventManager.getInstance().trackPurchase((float) Math.round(amountInCents), currency, 1.0);
    }

}
