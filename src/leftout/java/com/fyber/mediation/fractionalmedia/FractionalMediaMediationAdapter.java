/*
 * Registers a mediation adapter that starts the Fractional Media SDK and creates interstitial and
 * rewarded-video sub-adapters for the Fyber framework. startAdapter checks the Android API level
 * and the two ad zone settings. It then posts the SDK start and sub-adapter construction to the
 * main thread and returns at once. Until that posted task runs, and afterwards for any zone left
 * empty, the matching getter returns null. Banners are never supplied, and the sub-adapter fields
 * are written only from the task posted through the main-thread handler.
 */
package com.fyber.mediation.fractionalmedia;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fractionalmedia.sdk.AdZone;
import com.fractionalmedia.sdk.AdZoneError;
import com.fractionalmedia.sdk.InitializationListener;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.fractionalmedia.interstitial.FractionalMediaInterstitialMediationAdapter;
import com.fyber.mediation.fractionalmedia.rv.FractionalMediaVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/******************
 *   Signals that this is the Adapter definition for the Fractional Media Mobile SDK
 *******************/
@AdapterDefinition(apiVersion = 5,
    name = FractionalMediaMediationAdapter.ADAPTER_NAME,
    version = FractionalMediaMediationAdapter.ADAPTER_VERSION,
    sdkFeatures = { "banners", "blended"})
public class FractionalMediaMediationAdapter extends MediationAdapter {
	
    // Returned by getName and used as a value in the AdapterDefinition annotation, so it must stay
    // a compile-time constant.
    public static final String ADAPTER_NAME = "FractionalMedia";

    // Logged at startup, returned by getVersion and used in the annotation, so it must also remain
    // a constant.
    public static final String ADAPTER_VERSION = "1.2.0-r1";

    /**
     * The TAG of this class
     */
    private static final String TAG = FractionalMediaMediationAdapter.class.getSimpleName();

    /**
     * String AdZone ID vendor specific parameter
     */
    public static final String INT_AD_ZONE = "fractionalmedia-int-ad-zone";

    /**
     * String AdZone ID vendor specific parameter
     */
    public static final String RV_AD_ZONE = "fractionalmedia-rv-ad-zone";

    /**
     * The interstitial mediation adapter
     */
    private FractionalMediaInterstitialMediationAdapter mInterstitialAdapter;

    // Rewarded-video sub-adapter, assigned only inside startAdapter's posted task and only when
    // the rewarded zone is non-empty, so it may be null.
    private FractionalMediaVideoMediationAdapter mVideoAdapter;

    /**
     * The handler to ensure methods are being called in the UI thread.
     */
    private final Handler mHandler;
    
    // The handler is bound to the main looper whichever thread builds the adapter, so all posted
    // work runs on the UI thread.
    public FractionalMediaMediationAdapter() {
        // Init the handler with the Looper of the UI thread
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return ADAPTER_VERSION;
    }

    // Returns null until the posted start task has run, and keeps returning null if no rewarded
    // zone was configured.
    @Override
    protected RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter() {
        return mVideoAdapter;
    }

    // Returns null until the posted start task has run, and keeps returning null if no
    // interstitial zone was configured.
    @Override
    protected InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter() {
        return mInterstitialAdapter;
    }

    // Always null, so no banner sub-adapter is offered.
    @Override
    protected BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter() {
        return null;
    }

    @Override
    protected Set<?> getListeners() {
        return null;
    }

    /*
     * Start the Fractional Media Mobile SDK
     */
    @Override
    public boolean startAdapter(final Activity activity, Map<String, Object> config) {
        // Log the adapter version and the Fractional Media Mobile SDK version as well for diagnostics purposes.
        FyberLogger.i(TAG, "Starting Fractional Media mediation adapter " + ADAPTER_VERSION);
        FyberLogger.i(TAG, "Fractional Media SDK version" + AdZone.getVersion());

        // The result reflects only the API level and configuration checks. The SDK's own
        // initialization outcome arrives later through the listener and does not change it.
        boolean fractionalSDKstartVerified;
        // Below API 21 the configuration is not read and nothing is posted.
        if(Build.VERSION.SDK_INT < 21) {
            FyberLogger.w(TAG, "Fractional Media requires Android 5.0 (API 21) or higher.\nThe mediation adapter will not start.");
            fractionalSDKstartVerified = false;
        }

        else {
            final String intAdZone = getConfiguration(config, INT_AD_ZONE, String.class);
            final String rvAdZone  = getConfiguration(config, RV_AD_ZONE, String.class);

            // One non-empty zone is enough. For example, a config holding only the rewarded zone
            // passes this check and returns true. It later yields a video sub-adapter, while the
            // interstitial getter keeps returning null.
            if (StringUtils.nullOrEmpty(intAdZone) && StringUtils.nullOrEmpty(rvAdZone)) {
                FyberLogger.w(TAG, "You need to provide at least one of the parameters: '" + INT_AD_ZONE + "' or '" + RV_AD_ZONE + "'. Adapter won\u2019t start");

                fractionalSDKstartVerified = false;
            }

            else {
                // SDK start and sub-adapter creation run later on the main thread, so startAdapter
                // returns true before either has happened.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passed empty, so the SDK starts with no extra options.
                        Map<String, Object> initOptions = new HashMap<>();

                        // Make sure that InitializationListener is included to know the SDK initialization results.
                        AdZone.Start(activity.getApplication(), new InitializationListener() {
                            // Both callbacks only log. A failed initialization neither clears the
                            // sub-adapters nor alters the already returned true.
                            public void onSuccess() {
                                FyberLogger.i(TAG, "Fractional Media SDK initialization successful.");
                            }

                            public void onFailure(AdZoneError error) {
                                FyberLogger.i(TAG, "Fractional Media SDK initialization failed: " + error.toString());

                            }
                        }, initOptions);

                        // Sub-adapters are built right after Start is called, without waiting for
                        // onSuccess. Each gets this adapter as its forwarding parent and its own
                        // zone.
                        if (StringUtils.notNullNorEmpty(intAdZone)) {
                            mInterstitialAdapter = new FractionalMediaInterstitialMediationAdapter(FractionalMediaMediationAdapter.this, intAdZone);
                        }
                        if (StringUtils.notNullNorEmpty(rvAdZone)) {
                            mVideoAdapter = new FractionalMediaVideoMediationAdapter(FractionalMediaMediationAdapter.this, rvAdZone);
                        }
                    }
                });
                fractionalSDKstartVerified = true;
            }
        }
        return fractionalSDKstartVerified;
    }
}
