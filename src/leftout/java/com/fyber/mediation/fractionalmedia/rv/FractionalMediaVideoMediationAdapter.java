/*
 * Bridges the framework's rewarded-video calls to an SDK rewarded request for one ad zone.
 * videosAvailable creates the request on the main thread. The SDK answers with OnLoaded or
 * OnFailed, which become validation events, and startVideo then shows that request if it is ready.
 * shouldRewardUser marks the video as played, and OnCollapsed ends the engagement. The request
 * field is shared between the posted load and show tasks, both run on the main thread.
 */
package com.fyber.mediation.fractionalmedia.rv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fractionalmedia.sdk.AdRequest;
import com.fractionalmedia.sdk.AdZone;
import com.fractionalmedia.sdk.AdZoneError;
import com.fractionalmedia.sdk.RewardedAdRequestListener;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.fractionalmedia.FractionalMediaMediationAdapter;
import com.fyber.utils.FyberLogger;

public class FractionalMediaVideoMediationAdapter
        extends RewardedVideoMediationAdapter<FractionalMediaMediationAdapter>
        implements RewardedAdRequestListener {

    /**
     * The TAG of this class
     */
    private static final String TAG = FractionalMediaVideoMediationAdapter.class.getSimpleName();

    /**
     * Handler to ensure we are always interacting with the UI thread
     */
    private final Handler mHandler;
    /**
     * Fixed at construction; startAdapter only builds this adapter when the zone is non-empty.
     */
    private final String rvAdZone;
    /**
     * Overwritten by each videosAvailable call and null until the first posted load runs.
     */
    private AdRequest rvRequestInstance;

    public FractionalMediaVideoMediationAdapter(FractionalMediaMediationAdapter forwardingAdapter, String rvAdZoneToUse) {
        super(forwardingAdapter);
        mHandler = new Handler(Looper.getMainLooper());
        rvAdZone = rvAdZoneToUse;
    }

    @Override
    public void videosAvailable(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Availability is answered asynchronously, as a validation event sent from
                // OnLoaded or OnFailed, not by this method.
                rvRequestInstance = AdZone.Rewarded(context.getApplicationContext(), rvAdZone, FractionalMediaVideoMediationAdapter.this);
            }
        });
    }

    @Override
    public void startVideo(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or not-yet-loaded request sends a video error instead of showing.
                if (rvRequestInstance != null && rvRequestInstance.isReadyToShow()) {
                    rvRequestInstance.Show();
                    notifyVideoStarted();
                } else {
                    FyberLogger.w(TAG, "Rewarded Video ad is not ready.");
                    notifyVideoError();
                }
            }
        });
    }

    /**
     * Left empty, so loading happens only through videosAvailable.
     */
    @Override
    public void startPrecaching() {
        // Fractional Media mediation adapter does not support pre-cache
    }

    /**
     * Logs completion and reports the video as played through setVideoPlayed.
     */
    @Override
    public void shouldRewardUser() {
        FyberLogger.i(TAG, "Ad completed");
        setVideoPlayed();
    }

    @Override
    public void OnLoaded(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad loaded: " + adRequest.getAdUnitID());
        // A successful load is reported as a Success validation, meaning a video can be shown.
        sendValidationEvent(TPNVideoValidationResult.Success);
    }

    @Override
    public void OnFailed(AdRequest adRequest, AdZoneError adZoneError) {

        // Codes in this list send an Error validation event. E_30102 and E_30502 are
        // handled only by the chain below, so each code produces one event.
        if (adZoneError.equals(AdZoneError.E_30000) || adZoneError.equals(AdZoneError.E_30400)) {
            FyberLogger.e(TAG, "Ad request error: " + adZoneError.toString());
            sendValidationEvent(TPNVideoValidationResult.Error);
        }
        // For example, E_30600 skips the first block and sends NetworkError here. E_30000 sends
        // Error above and then matches no branch here. A code outside every listed value sends no
        // event at all.
        if(adZoneError.equals(AdZoneError.E_30502)) {
            // E_30502 is reported as a video error rather than as a validation result.
            notifyVideoError();
        } else if (adZoneError.equals(AdZoneError.E_30102)) {
            // E_30102 : No ads matching request.
            sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
        } else if (adZoneError.equals(AdZoneError.E_30600) || adZoneError.equals(AdZoneError.E_30700)) {
            FyberLogger.e(TAG, "Ad request error: " + adZoneError.toString());
            sendValidationEvent(TPNVideoValidationResult.NetworkError);
        }
    }

    /**
     * Clicks are not forwarded to the framework.
     */
    @Override
    public void OnClicked(AdRequest adRequest) {

    }

    @Override
    public void OnExpanded(AdRequest adRequest) {
    }

    @Override
    public void OnCollapsed(AdRequest adRequest) {
        // Collapse is treated as the video player closing, which ends the engagement.
        FyberLogger.i(TAG, "Ad closed: " + adRequest.getAdUnitID());
        notifyCloseEngagement();
    }
}
