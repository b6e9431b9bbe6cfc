/*
 * Drives Garlador screen recording, an on-screen GIF preview of the recording and sharing, and
 * forwards Garlador events to native game code. Init must run before the other methods, because it
 * stores the activity and root view they use. All recording and sharing use the one recording id,
 * so previews and shares show the latest kept recording. Each listener event is turned into a
 * native call through runOnGLThread. Preview views are added and removed on the UI thread.
 */
package org.torbezo.hollywood;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import co.garlador.garlador.EventListener;
import co.garlador.garlador.GifImageView;
import co.garlador.garlador.LinkClickedEvent;
import co.garlador.garlador.Garlador;
import co.garlador.garlador.Garlador.CaptureMethod;
import co.garlador.garlador.GarladorConfig;
import co.garlador.garlador.ReceivedShareOpenedEvent;
import co.garlador.garlador.RecordingConfig;
import co.garlador.garlador.SentShareOpenedEvent;
import co.garlador.garlador.ShareConfig;
import co.garlador.garlador.ShareData;

/**
 * Wraps Garlador recording, GIF preview and sharing. The static s* methods are entry points that
 * go through get(). Native callbacks run on the GL thread.
 */
public class GarladorController {
    /**
     * The recording, preview, frame count and share all refer to this id, which ties them to the
     * same clip.
     */
    private static final String RECORDING_ID = "recording";
    /**
     * The key under which the referral code is written into share data and read back when a share
     * is opened.
     */
    private static final String REFERRAL_CODE_KEY = "referral_code";
    private static final String TAG = "GarladorController";

    private Activity mActivity = null;
    private View mRootView = null;
    private GifImageView mPreview = null;

    /**
     * Lazily created by get with no locking.
     */
    public static GarladorController mSingleton = null;

    public static GarladorController get() {
        if (mSingleton == null) {
            mSingleton = new GarladorController();
        }
        return mSingleton;
    }

    public static int sGetNumberOfFrames() {
        return get().getNumberOfFrames();
    }

    public static void sShowPreview(int xPos, int yPos, int width, int height) {
        get().ShowPreview(xPos, yPos, width, height);
    }

    public static void sRemovePreview() {
        get().RemovePreview();
    }

    public static void sPresentShare(String url, String referralCode) {
        get().PresentShare(url, referralCode);
    }

    public static void sStartRecording() {
        get().StartRecording();
    }

    public static void sStopRecording() {
        get().StopRecording();
    }

    public void Init(Activity activity) {
        GarladorConfig config = new GarladorConfig().eventListener(new EventListener() {
            @Override
            public void linkClicked(@NonNull LinkClickedEvent event) {
                Hollywood activity = (Hollywood) mActivity;
                // Drops the first character of the URL string before passing it on, and sends no
                // referral code.
                activity.runOnGLThread(() -> GarladorController.shareReceived(event.getUrl().toString().substring(1), ""));
            }

            @Override
            public void receivedShareOpened(@NonNull ReceivedShareOpenedEvent event) {
                // Only the recipient's first session counts. The referral code is read from the
                // share data written by PresentShare, and is empty if that key is missing.
                if (event.isFirstSession()) {
                    Hollywood activity = (Hollywood) mActivity;
                    activity.runOnGLThread(() -> {
                        String referralCode = "";
                        if (event.getShare().getData().containsKey(REFERRAL_CODE_KEY)) {
                            referralCode = (String)event.getShare().getData().get(REFERRAL_CODE_KEY);
                        }
                        GarladorController.shareReceived(event.getShare().getUrl().toString().substring(1), referralCode);
                    });
                }
            }

            @Override
            public void sentShareOpened(@NonNull SentShareOpenedEvent event) {
                // Reports one install for the sender each time a shared link leads to a first
                // session.
                if (event.isFirstSession()) {
                    Hollywood activity = (Hollywood) mActivity;
                    activity.runOnGLThread(() -> GarladorController.addInstalls(1));
                }
            }

            @Override
            public void shareCompleted() {
                Hollywood activity = (Hollywood) mActivity;
                activity.runOnGLThread(() -> GarladorController.shareCompleted(true));
                // The native notification is queued first, then the default handling runs.
                super.shareCompleted();
            }

            @Override
            public void shareDismissed() {
                Hollywood activity = (Hollywood) mActivity;
                // A possibly completed share is reported as completed with false, which native
                // code receives as showRewardPopup.
                activity.runOnGLThread(() -> GarladorController.shareDismissed());
            }

            @Override
            public void sharePossiblyCompleted() {
                Hollywood activity = (Hollywood) mActivity;
                activity.runOnGLThread(() -> GarladorController.shareCompleted(false));
            }
        });
        // The listener reads mActivity only when an event fires, so it is set after start here.
        Garlador.start(activity.getApplicationContext(), activity.getResources().getString(R.string.garlador_app_key), config);

        mActivity = activity;
        // Recording captures this root view, so StartRecording needs Init to have run.
        mRootView = activity.findViewById(android.R.id.content).getRootView();

        Hollywood hollywoodActivity = (Hollywood)mActivity;
        hollywoodActivity.runOnGLThread(() -> GarladorController.nativeInit());

        // At most 72 frames at 24 frames per second, which is three seconds of footage.
        RecordingConfig recordingConfig = new RecordingConfig().maxFrames(72).frameRate(24).id(RECORDING_ID);
        Garlador.getInstance().setDefaultRecordingConfig(recordingConfig);
        Garlador.getInstance().setCaptureMethod(CaptureMethod.OPENGLES3);
        // Completed recordings are kept so that the preview and the share can still use them after
        // recording stops.
        Garlador.getInstance().setKeepCompletedRecordings(true);
    }

    public static native void nativeInit();

    public static native void addInstalls(int delta);

    public static native void shareCompleted(boolean showRewardPopup);

    public static native void shareDismissed();

    public static native String getShareMessage(boolean hasGif);

    public static native void shareReceived(final String referralUrl, final String referralCode);

    /**
     * Returns the number of frames in the kept recording, and PresentShare uses it to tell whether
     * a GIF exists.
     */
    private int getNumberOfFrames() {
        return Garlador.getInstance().getNumberOfFrames(RECORDING_ID);
    }

    private void PresentShare(String finalUrl, String referralCode) {
        // Native code picks the message text depending on whether there is a recording with
        // frames.
        final String message = getShareMessage(getNumberOfFrames() > 0);
        ShareConfig config =
                new ShareConfig()
                        .fallbackImageAsset("garlador-default.png")
                        .url(Uri.parse(finalUrl))
                        .message(message)
                        .data(ShareData.of(REFERRAL_CODE_KEY, referralCode))
                        .recordingId(RECORDING_ID);
        Garlador.getInstance().share(mActivity, config);
    }

    private void ShowPreview(final int xPos, final int yPos, final int width, final int height) {
        // Views may only be changed on the UI thread, so the work is posted there; if Garlador
        // renders no preview, nothing is added.
        mActivity.runOnUiThread(() -> {
            mPreview = Garlador.getInstance().renderPreviewOfGif(RECORDING_ID);
            if (mPreview != null) {
                mPreview.start();
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same offsets go on both sides, e.g. (10, 20, 300, 200) gives 10 px left and
                // right margins, 20 px top and bottom, and a 300×200 view.
                lp.setMargins(xPos, yPos, xPos, yPos);
                lp.width = width;
                lp.height = height;

                // The preview sits in its own LinearLayout on top of the content frame, so
                // RemovePreview can take out both.
                LinearLayout linear = new LinearLayout(mActivity);
                linear.addView(mPreview, lp);
                FrameLayout frame = mActivity.findViewById(android.R.id.content);
                frame.addView(linear);
            }
        });
    }

    private void RemovePreview() {
        mActivity.runOnUiThread(() -> {
            if (mPreview != null) {
                // The GIF is stopped before its view is detached. The view's LinearLayout wrapper
                // is then removed from the content frame, which undoes ShowPreview.
                mPreview.destroy();
                ViewGroup parent = (ViewGroup) mPreview.getParent();
                parent.removeView(mPreview);
                ((ViewGroup) parent.getParent()).removeView(parent);
                // Cleared so that a second remove does nothing.
                mPreview = null;
            }
        });
    }

    private void StartRecording() {
        Garlador.getInstance().startRecording(mRootView);
    }

    private void StopRecording() {
        Garlador.getInstance().stopRecording();
    }
}
