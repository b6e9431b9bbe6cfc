/*
 * Connects the Fyber SDK to native game code for rewarded video, interstitials and the offer wall.
 * The constructor stores the activity and itself in static fields; each static entry point moves
 * to the UI thread and forwards to that stored controller when one exists. Request callbacks keep
 * returned intents in static fields, availability is just whether an intent is non-null, and
 * native code is told on the GL thread. Showing launches the stored intent with
 * startActivityForResult, and video rewards come back through the virtual currency callback.
 */
package org.torbezo.hollywood;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.user.User;
import com.fyber.utils.FyberLogger;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FyberController {

    private static final long CHECK_FOR_VIDEO_DELAY_LONG = 100L;
    private static final long CHECK_FOR_VIDEO_DELAY = 30L;
    private static final String FYBER_APP_ID = "YOUR_FYBER_APP_ID";
    private static final String TAG = FyberController.class.getSimpleName();
    private static final String FYBER_SECURITY_TOKEN = "YOUR_FYBER_SECURITY_TOKEN";
    public static final int FYBER_OFFER_WALL_REQUEST_CODE = 123456789;
    public static final int FYBER_VIDEO_REQUEST_CODE = 1233;
    public static final int FYBER_OFFER_REQUEST_CODE = 1234;
    private static Cocos2dxActivity mActivity = null;
    private static Intent videoIntent = null;
    private static Intent offerWallIntent = null;
    private static Intent interstitialIntent = null;
    private static FyberController controller = null;
    private boolean isVideoAvailable = false;
    private String userId = "YOUR_DEFAULT_USER_ID";
    private Context mContext = null;

    /**
     * Registers the activity and this instance as the shared controller.
     */
    public FyberController(Cocos2dxActivity activity){
        mContext = activity.getApplicationContext();
        mActivity = activity;
        // Every static entry point acts on this field, so a newer instance replaces the older one
        // for all of them.
        controller = this;
        isVideoAvailable = false;
    }

    public void Initialize() {
        // With no id yet, start is retried after 60 seconds, as rescheduleInit multiplies by 1000
        // to get 60000 ms, and this repeats until an id appears.
        String customUserID = OpenUDID_manager.getOpenUDID();
        if (customUserID == null) {
            rescheduleInit(60L);
        } else {
            userId = customUserID;
            try {
                Log.d(TAG, "Fyber starting");
                // A RuntimeException from start is swallowed, and SDK logging is still turned on
                // afterwards.
                Fyber.with(FYBER_APP_ID, mActivity)
                        .withUserId(userId)
                        .withSecurityToken(FYBER_SECURITY_TOKEN)
                        .start();
            } catch (RuntimeException e) {
                // start failures are ignored
            }
            FyberLogger.enableLogging(true);
        }

    }

    /**
     * Expects four semicolon-separated numbers, e.g. "4.99;12;30;85" gives amount 4.99, level 12,
     * 30 days and 85 sessions; fewer fields throw ArrayIndexOutOfBoundsException and non-numeric
     * fields throw NumberFormatException.
     */
    public static void setFyberParameters(String userData){
        String[] params = userData.split(";");

        String iapText = params[0];
        String levelText = params[1];
        String playedText = params[2];
        String launchText = params[3];

        Float iapAmount = Float.parseFloat(iapText);
        Integer playerLevel = Integer.parseInt(levelText);
        Integer daysPlayed = Integer.parseInt(playedText);
        Integer sessionCount = Integer.parseInt(launchText);

        // parseFloat accepts "NaN" and "Infinity", so those become 0; for "NaN;1;1;1" the user is
        // flagged as not paying, with amount 0.
        iapAmount = iapAmount == Float.POSITIVE_INFINITY || iapAmount == Float.NEGATIVE_INFINITY || Float.isNaN(iapAmount) ? 0 : iapAmount;
        // Only a strictly positive amount counts as a purchase; zero or negative gives false.
        User.setIap(iapAmount > 0);
        User.setIapAmount(iapAmount);
        User.addCustomValue("playerLevel",  playerLevel);
        User.addCustomValue("daysPlayed",   daysPlayed);
        User.addCustomValue("sessionCount", sessionCount);
    }


    private void rescheduleInit(final long delay) {
        final FyberController self = this;
        // new Handler() binds to the calling thread's looper, so the retry runs on the thread
        // Initialize ran on, the UI thread when reached through initFyber.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                self.Initialize();
            }
        }, 1000 * delay);
    }

    public static void initFyber(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(controller != null)
                    controller.Initialize();
            }
        });
    }


    private RequestCallback videoRequestCallback = new RequestCallback() {

        @Override
        public void onAdAvailable(Intent intent) {
            Log.d(TAG, "Video is available");
            videoIntent = intent;
            // Every outcome first sets or clears videoIntent, then reports that state to native
            // code, so a failed request reads as no video.
            FyberController.isVideoAvailable();
        }

        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            Log.d(TAG, "No video available");
            videoIntent = null;
            FyberController.isVideoAvailable();
        }

        @Override
        public void onRequestError(RequestError error) {
            Log.d(TAG, "Something went wrong with the request: " + error.getDescription());
            videoIntent = null;
            FyberController.isVideoAvailable();
        }
    };

    private VirtualCurrencyCallback mVCSVideoListener = new VirtualCurrencyCallback() {

        @Override
        public void onSuccess(final VirtualCurrencyResponse response) {
            Log.d("VCSVideoListener", "VCS coins received - " + response.getDeltaOfCoins());

            // The reward is handed to native code on the GL thread, as every other native call in
            // this class is.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    rewardVideoWatched();
                }
            });
        }

        @Override
        public void onRequestError(RequestError error) {
            Log.d("VCSVideoListener", "VCS error recieved - " + error.getDescription());
        }

        @Override
        public void onError(VirtualCurrencyErrorResponse error){
            Log.d("VCSVideoListener", "VCS error recieved - " + error.getErrorMessage());
        }
    };

    /**
     * Declared after mVCSVideoListener, so that field is already set when this initializer runs;
     * it is attached to each rewarded video request so coins earned reach that listener.
     */
    private VirtualCurrencyRequester mVCSVideoRequester = VirtualCurrencyRequester
            .create(mVCSVideoListener);

    public void PlayVideo(){

        if(mActivity != null) {
            ((Hollywood) mActivity).blockGLResume(true);
            try {
                mActivity.startActivityForResult(videoIntent, FYBER_VIDEO_REQUEST_CODE);
                // Clearing the intent makes later availability checks report false until
                // RequestVideo receives a new one.
                videoIntent = null;
                isVideoAvailable();
            } catch (Exception e) {
                e.printStackTrace();
                ((Hollywood) mActivity).blockGLResume(false);
            }
        }
    }

    public void RequestVideo() {
        try {
            RewardedVideoRequester
                    .create(videoRequestCallback)
                    .withVirtualCurrencyRequester(mVCSVideoRequester)
                    .request(mActivity);
        } catch (RuntimeException e) {
            // request failures are ignored
        }
    }

    public static void requestFyberVideo(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(controller != null)
                    controller.RequestVideo();
            }
        });
    }

    public static void playFyberVideo(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(controller != null)
                    controller.PlayVideo();
            }
        });
    }

    public static boolean isVideoAvailable(){
        // The value is computed on the calling thread and returned at once, while the same value
        // is posted to native code on the GL thread.
        final boolean isVideoAvailable = videoIntent != null;
        mActivity.runOnGLThread(new Runnable() {
            public void run() {
                setVideoAvailable(isVideoAvailable);
            }
        });
        return isVideoAvailable;
    }

    public void RunOfferWall() {
        if(mActivity != null) {
            // Unlike video, nothing is stored for later: the wall is launched as soon as
            // onAdAvailable fires.
            OfferWallRequester.create(offerWallRequestCallback)
                    .addParameter("pub0", "OFFERWALL")
                    .closeOnRedirect(false)
                    .request(mActivity);
        }
    }

    public static void runFyberOfferWall(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(controller != null)
                    controller.RunOfferWall();
            }
        });
    }

    private RequestCallback offerWallRequestCallback = new RequestCallback() {

        @Override
        public void onRequestError(RequestError error) {
            Log.d(TAG, "Something went wrong with the request: " + error.getDescription());
        }

        @Override
        public void onAdAvailable(Intent aIntent) {
            Log.d(TAG, "Offers are available");
            // Held only while launching; it is cleared after a successful start, but left set if
            // the launch throws.
            offerWallIntent = aIntent;
            ((Hollywood) mActivity).blockGLResume(true);
            try {
                mActivity.startActivityForResult(offerWallIntent, FYBER_OFFER_WALL_REQUEST_CODE);
                offerWallIntent = null;
            } catch (Exception e) {
                e.printStackTrace();
                ((Hollywood) mActivity).blockGLResume(false);
            }

        }

        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            Log.d(TAG, "No offerWall available");
            offerWallIntent = null;
        }
    };

    public static void requestFyberInterstitial(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(controller != null)
                    controller.RequestInterstitial();
            }
        });
    }

    /**
     * The result only fills or clears interstitialIntent; native code learns of it only when
     * isInterstitialAvailable is called.
     */
    public void RequestInterstitial(){
        try {
            InterstitialRequester
                    .create(interstitialRequestCallback)
                    .request(mActivity);
        } catch (RuntimeException e) {
            // request failures are ignored
        }
    }

    public static void showFyberInterstitial(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(controller != null)
                    controller.ShowInterstitial();
            }
        });
    }

    public void ShowInterstitial(){
        if(mActivity != null) {
            ((Hollywood) mActivity).blockGLResume(true);
            try {
                // Distinct request codes separate the launches in activity results: 1233 for
                // video, 1234 for interstitials and 123456789 for the offer wall.
                mActivity.startActivityForResult(interstitialIntent, FYBER_OFFER_REQUEST_CODE);
                interstitialIntent = null;
            } catch (Exception e) {
                e.printStackTrace();
                ((Hollywood) mActivity).blockGLResume(false);
            }
        }
    }

    public static boolean isInterstitialAvailable(){
        final boolean isInterstitialAvailable = interstitialIntent != null;
        mActivity.runOnGLThread(new Runnable() {
            public void run() {
                setInterstitialAvailable(isInterstitialAvailable);
            }
        });
        return isInterstitialAvailable;
    }

    private RequestCallback interstitialRequestCallback = new RequestCallback() {

        @Override
        public void onAdAvailable(Intent aIntent) {
            interstitialIntent = aIntent;
        }

        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            // Both no-fill and request errors clear the intent, so availability then reads false.
            interstitialIntent = null;
        }

        @Override
        public void onRequestError(RequestError error) {
            interstitialIntent = null;
        }
    };

    /**
     * Implemented in the game's native library; each is called here only from the GL thread
     * through runOnGLThread.
     */
    public static native void rewardVideoWatched();
    public static native void offerWallClosed();
    public static native void setVideoAvailable(boolean isAvailable);
    public static native void setInterstitialAvailable(boolean isAvailable);

}
