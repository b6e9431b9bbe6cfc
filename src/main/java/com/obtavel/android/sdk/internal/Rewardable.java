/*
 * Keeps one rewarded-ad object per ad unit id in a static registry and runs two parallel slots: a
 * live slot (mraidController, requestHandler, adResponse, adReady) and a prefetch slot that
 * mirrors it. A load turns the parameters into a query, runs a DefaultRequestHandler, and feeds
 * the returned HTML into an MRAID interstitial controller. That controller later calls onLoaded or
 * onFailed, and the callbacks work out which slot it belongs to by comparing it by identity with
 * the two controller fields. loadAd moves a loaded prefetch into the live slot instead of
 * requesting again, and a shown ad logs its impression and starts the next prefetch. Most state
 * changes are guarded by synchronizing on the instance.
 */
package com.obtavel.android.sdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.obtavel.android.sdk.ObtaVelReward;
import com.obtavel.android.sdk.ObtaVelRewardable;
import com.obtavel.android.sdk.ObtaVelRewardableListener;
import com.obtavel.android.sdk.ObtaVelSettings;
import com.obtavel.android.sdk.internal.mraid.MRAIDInterstitialListener;
import com.obtavel.android.sdk.internal.mraid.MRAIDInterstitialViewController;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Rewardable extends ObtaVelRewardable implements MRAIDInterstitialListener {
    /**
     * Holder class, so the map is created only when the registry is first touched. It is a plain
     * HashMap keyed by ad unit id, and nothing in this class removes entries.
     */
    private static class RewardableRegistry {
        private static final Map<String, Rewardable> rewardables = new HashMap<String, Rewardable>();
    }

    /**
     * The application context is kept because instances live on in the static registry beyond any
     * one screen.
     */
    private final Context context;
    private String adUnitId;
    private ObtaVelRewardableListener listener;
    private boolean prefetchEnabled;
    private Map<String, String> parameters;

    /**
     * The callbacks compare the controller they receive with these two fields to tell a live load
     * from a prefetch.
     */
    private MRAIDInterstitialViewController mraidController;
    private MRAIDInterstitialViewController prefetchController;

    private DefaultRequestHandler requestHandler;
    private DefaultRequestHandler prefetchRequestHandler;

    private AdResponse adResponse;
    private AdResponse prefetchResponse;

    /**
     * adReady is set by onLoaded for the live controller and cleared on failure and on dismiss.
     * prefetchLoaded only becomes true for the prefetch controller.
     */
    private boolean adReady;
    private boolean prefetchLoaded;

    /**
     * An existing entry is returned as is, so context and parameters are ignored after the first
     * call for an id. Callers that need new parameters must use setParameters.
     */
    public static Rewardable getRewardable(Context context, String adUnitId, Map<String, String> parameters) {
        Rewardable rewardable;

        if ((rewardable = RewardableRegistry.rewardables.get(adUnitId)) == null) {
            rewardable = new Rewardable(context, adUnitId, parameters);
            RewardableRegistry.rewardables.put(adUnitId, rewardable);
        }
        return rewardable;
    }

    public static boolean exists(String adUnitId) {
        return RewardableRegistry.rewardables.containsKey(adUnitId);
    }

    /**
     * Starts a prefetch right away when the global setting enables it. Instances built directly
     * are not added to the registry.
     */
    public Rewardable(Context context, String adUnitId, Map<String, String> parameters) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.prefetchEnabled = ObtaVelSettings.getPrefetch();
        this.parameters = parameters;

        if (this.prefetchEnabled) {
            prefetchAd();
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void setListener(ObtaVelRewardableListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAdReady() {
        return adReady;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    /**
     * Below KitKat only the flag is stored. Enabling always calls prefetchAd, which does nothing
     * while a prefetch is already held. Disabling when it was on clears every prefetch field, so a
     * later response fails the identity check in its handler and is dropped.
     */
    public void setPrefetch(boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            prefetchEnabled = enable;
        } else {
            synchronized (this) {
                if (enable) {
                    prefetchEnabled = true;
                    prefetchAd();
                } else if (enable != prefetchEnabled) {
                    if (prefetchController != null) {
                        prefetchController.setListener(null);
                        prefetchController.destroy();
                    }
                    prefetchController = null;
                    prefetchRequestHandler = null;
                    prefetchResponse = null;
                    prefetchLoaded = false;

                    prefetchEnabled = false;
                }
            }
        }
    }

    /**
     * A prefetch request starts only when none is held. prefetchRequestHandler stays set until the
     * prefetch is promoted, fails or is switched off, so repeated calls don't stack requests.
     */
    public void prefetchAd() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // noop
        } else {
            synchronized (this) {
                if (prefetchEnabled && prefetchRequestHandler == null) {
                    StringBuilder sb = new StringBuilder();
                    if (parameters != null) {
                        for (String key : parameters.keySet()) {
                            // Pairs are joined in the map's iteration order. Each key and value is
                            // encoded here and the URL builder encodes the whole string once more,
                            // so it travels as a single value. For example, {a: "b c"} becomes
                            // "a=b%20c" and then "a%3Db%2520c".
                            sb.append(String.format("%s%s=%s", sb.length() > 0 ? "&": "", Uri.encode(key), Uri.encode(parameters.get(key))));
                        }
                    }
                    // Captured as final so the callbacks can check whether this controller is
                    // still the current prefetch.
                    final MRAIDInterstitialViewController controller = new MRAIDInterstitialViewController(context, this);
                    prefetchController = controller;
                    prefetchRequestHandler = new DefaultRequestHandler(
                            new AdRequestUrlBuilder(context, adUnitId, sb.toString()),
                            new AdResponseHandler() {
                                @Override
                                public void processResponse(AdResponse result) {
                                    Log.d("obtavel", String.format("prefetched ad %s", result.getURL()));
                                    // The prefetch slot was cleared or replaced while the request
                                    // ran, so this response is ignored.
                                    if (controller != prefetchController) {
                                        return;
                                    }

                                    prefetchResponse = result;
                                    Uri response = Uri.parse(result.getURL());
                                    prefetchController.loadHTML(result.getResponse(), String.format("%s://%s", response.getScheme(), response.getHost()));
                                }

                                @Override
                                public void processError(AdResponse result) {
                                    Log.d("obtavel", String.format("failed to prefetch ad %s", result.getURL()));
                                    if (controller != prefetchController) {
                                        return;
                                    }
                                    // Goes through onFailed, which matches prefetchController and
                                    // clears the slot without telling the listener.
                                    Rewardable.this.onFailed(prefetchController);
                                }
                            });
                    prefetchResponse = null;
                    prefetchRequestHandler.execute(RequestData.getInstance(context));
                }
            }
        }
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    /**
     * There are three outcomes. A loaded prefetch is promoted if no live ad is ready. Otherwise a
     * new request starts only if requestHandler is null, since a non-null value means a request is
     * pending or an ad is loaded or showing. In every other case the call does nothing. Below
     * KitKat, onFailed(null) reports the failure at once.
     */
    @Override
    public void loadAd(Map<String, String> extraParams) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            onFailed(null);
        } else {
            synchronized (this) {
                // The adReady check keeps a ready live ad from being overwritten by the prefetch.
                if (prefetchEnabled && prefetchLoaded && !adReady) {
                    mraidController = prefetchController;
                    requestHandler = prefetchRequestHandler;
                    adResponse = prefetchResponse;
                    // prefetchLoaded is always true here, so this marks the live slot ready.
                    adReady = prefetchLoaded;

                    prefetchController = null;
                    prefetchRequestHandler = null;
                    prefetchResponse = null;
                    prefetchLoaded = false;

                    if (listener != null) {
                        // The prefetch controller already reported onLoaded while it was in the
                        // prefetch slot, so the listener is told here instead.
                        listener.onRewardableLoaded(this);
                    }
                } else if (requestHandler == null) {
                    StringBuilder sb = new StringBuilder();
                    if (parameters != null) {
                        for (String key : parameters.keySet()) {
                            // This uses the same per-pair encoding as the prefetch path.
                            // extraParams reach only this live request, through the builder.
                            sb.append(String.format("%s%s=%s", sb.length() > 0 ? "&" : "", Uri.encode(key), Uri.encode(parameters.get(key))));
                        }
                    }
                    AdRequestUrlBuilder builder = new AdRequestUrlBuilder(context, adUnitId, sb.toString());
                    builder.setExtraParams(extraParams);

                    final MRAIDInterstitialViewController controller = new MRAIDInterstitialViewController(context, this);
                    mraidController = controller;
                    requestHandler = new DefaultRequestHandler(builder,
                            new AdResponseHandler() {
                                @Override
                                public void processResponse(AdResponse result) {
                                    Log.d("obtavel", String.format("requested ad %s", result.getURL()));
                                    // A newer live controller has replaced this one, so this one
                                    // is destroyed and its response dropped.
                                    if (controller != mraidController) {
                                        controller.destroy();
                                        return;
                                    }

                                    adResponse = result;
                                    Uri response = Uri.parse(result.getURL());
                                    mraidController.loadHTML(result.getResponse(), String.format("%s://%s", response.getScheme(), response.getHost()));
                                }

                                @Override
                                public void processError(AdResponse result) {
                                    Log.d("obtavel", String.format("failed to request ad %s", result.getURL()));
                                    if (controller != mraidController) {
                                        controller.destroy();
                                        return;
                                    }
                                    Rewardable.this.onFailed(mraidController);
                                }
                            });
                    adResponse = null;
                    requestHandler.execute(RequestData.getInstance(context));
                }
            }
        }
    }

    /**
     * Does nothing unless the live controller has reported loaded.
     */
    @Override
    public void showAd() {
        synchronized (this) {
            if (adReady) {
                getMRAIDViewController().show();
            }
        }
    }

    public MRAIDInterstitialViewController getMRAIDViewController() {
        return mraidController;
    }

    // MRAIDInterstitialListener

    @Override
    public void onLoaded(MRAIDInterstitialViewController interstitialController) {
        // Any controller other than the prefetch one is treated as live. As a result the listener
        // hears only about live loads, and prefetch loads wait for loadAd to promote them.
        synchronized (this) {
            if (interstitialController == prefetchController) {
                prefetchLoaded = true;
            } else {
                adReady = true;
                if (listener != null) {
                    listener.onRewardableLoaded(this);
                }
            }
        }
    }

    /**
     * Prefetch failures are dropped without notice. Any other failure tears down the live slot and
     * notifies the listener, which leaves requestHandler null so the next loadAd can request
     * again. Below KitKat only the listener is told, which is the path loadAd takes.
     */
    @Override
    public void onFailed(MRAIDInterstitialViewController interstitialController) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (listener != null) {
                listener.onRewardableFailed(this);
            }
        } else {
            synchronized (this) {
                if (interstitialController == prefetchController) {
                    prefetchController.destroy();
                    prefetchController = null;
                    prefetchRequestHandler = null;
                    prefetchResponse = null;

                    prefetchLoaded = false;
                } else {
                    mraidController.destroy();
                    mraidController = null;
                    requestHandler = null;
                    adResponse = null;

                    adReady = false;

                    if (listener != null) {
                        listener.onRewardableFailed(this);
                    }
                }
            }
        }
    }

    @Override
    public void onShow(MRAIDInterstitialViewController interstitialController) {
        if (listener != null) {
            listener.onRewardableShow(this);
        }
    }

    /**
     * Reads adResponse without a null check, so it relies on the live slot still holding the
     * response of the ad on screen. The impression is tracked in the background, then a new
     * prefetch starts so another ad can be ready after this one.
     */
    @Override
    public void onShown(MRAIDInterstitialViewController interstitialController) {
        final String url = adResponse.getImpressionTrackingUrl();

        TrackerRequestHandler.track(url, RequestData.getInstance(context).getUserAgent(), new TrackerResponseHandler() {
            @Override
            public void processTrackerResponse(String response) {
                Log.d("obtavel", String.format("logged impression %s", url));
            }

            @Override
            public void processTrackerError(Throwable error) {
                Log.d("obtavel", String.format("failed to log impression %s", url));
            }

        });

        if (prefetchEnabled) {
            prefetchAd();
        }

        if (listener != null) {
            listener.onRewardableShown(this);
        }
    }

    /**
     * The listener is notified before the controller is destroyed. Clearing the live slot lets the
     * next loadAd promote a prefetch or start a fresh request.
     */
    @Override
    public void onDismiss(MRAIDInterstitialViewController interstitialController) {
        synchronized (this) {
            adReady = false;

            if (listener != null) {
                listener.onRewardableDismiss(this);
            }

            mraidController.destroy();
            mraidController = null;
            requestHandler = null;
            adResponse = null;
        }
    }

    @Override
    public void onDismissed(MRAIDInterstitialViewController interstitialController) {
        if (listener != null) {
            listener.onRewardableDismissed(this);
        }
    }

    /**
     * Commands sent from the ad content. Unrecognised commands are ignored. MNReward builds the
     * reward from the "type" and "amount" entries, and a missing entry gives null.
     */
    @Override
    public void onBridge(MRAIDInterstitialViewController interstitialController, String command, Map<String, String> parameters) {
        if (command.equals("MNHideClose")) {
            interstitialController.hideCloseButton();
        } else if (command.equals("MNUnhideClose")) {
            interstitialController.showCloseButton();
        } else if (command.equals("MNReward")) {
            if (listener != null) {
                listener.onRewardableRewardUser(this, new ObtaVelReward(parameters.get("type"), parameters.get("amount")));
            }
        }
    }

}
