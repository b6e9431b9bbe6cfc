/*
 * Bridges the framework's interstitial calls to an SDK interstitial request for one ad zone. It
 * turns the SDK's callbacks into availability, shown, click, close and error notifications.
 * checkForAds creates the request on the main thread, and the SDK answers through OnLoaded or
 * OnFailed. show then uses that same request if it is ready. Both methods post through the
 * main-thread handler, and the request field is shared between their tasks.
 */
package com.fyber.mediation.fractionalmedia.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fractionalmedia.sdk.AdRequest;
import com.fractionalmedia.sdk.AdRequestListener;
import com.fractionalmedia.sdk.AdZone;
import com.fractionalmedia.sdk.AdZoneError;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.fractionalmedia.FractionalMediaMediationAdapter;
import com.fyber.utils.FyberLogger;

public class FractionalMediaInterstitialMediationAdapter
        extends InterstitialMediationAdapter<FractionalMediaMediationAdapter>
        implements AdRequestListener {

    /**
     * The TAG of this class
     */
    private static final String TAG = FractionalMediaInterstitialMediationAdapter.class.getSimpleName();

    /**
     * Handler to ensure we are always interacting with the UI thread
     */
    private final Handler mHandler;
    /**
     * Fixed at construction; startAdapter only builds this adapter when the zone is non-empty.
     */
    private final String intAdZone;
    /**
     * Replaced by each checkForAds, so show acts on the latest request. It stays null until the
     * first posted load has run.
     */
    private AdRequest intRequestInstance;

    public FractionalMediaInterstitialMediationAdapter(FractionalMediaMediationAdapter forwardingAdapter, String intAdZoneToUse) {
        super(forwardingAdapter);
        mHandler = new Handler(Looper.getMainLooper());
        intAdZone = intAdZoneToUse;
    }


    @Override
    protected void checkForAds(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This adapter is the request's listener, so the load outcome arrives later in
                // OnLoaded or OnFailed rather than here.
                intRequestInstance = AdZone.Interstitial(context.getApplicationContext(), intAdZone, FractionalMediaInterstitialMediationAdapter.this);
            }
        });
    }

    @Override
    protected void show(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null request, because no load has run yet, or one not yet loaded reports an
                // error instead of showing.
                if (intRequestInstance != null && intRequestInstance.isReadyToShow()) {
                    intRequestInstance.Show();
                    // Shown is reported right after Show is called, not from an SDK callback.
                    interstitialShown();
                }
                else {
                    FyberLogger.w(TAG, "Interstitial ad is not ready.");
                    interstitialError("Interstitial ad is not ready.");
                }
            }
        });
    }

    @Override
    public void OnLoaded(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad loaded: " + adRequest.getAdUnitID());
        setAdAvailable();
    }

    @Override
    public void OnFailed(AdRequest adRequest, AdZoneError adZoneError) {

        // E_30102 marks the ad unavailable, E_30502 is reported as a show-time interstitial error,
        // and every other code becomes a request error through setAdError.
        if(adZoneError.equals(AdZoneError.E_30102)) {
            // E_30102 : No ads matching request.
            setAdNotAvailable();
        } else if (adZoneError.equals(AdZoneError.E_30502)) {
            interstitialError("Ad request in invalid state to show ad");
        } else {
            // Any other error
            setAdError("Ad request error: " + adZoneError.toString());
        }
    }

    @Override
    public void OnClicked(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad clicked: " + adRequest.getAdUnitID());
        interstitialClicked();
    }

    @Override
    public void OnExpanded(AdRequest adRequest) {
    }

    @Override
    public void OnCollapsed(AdRequest adRequest) {
        // The SDK's collapse callback is treated as the interstitial being closed.
        FyberLogger.i(TAG, "Ad closed: " + adRequest.getAdUnitID());
        interstitialClosed();
    }
}
