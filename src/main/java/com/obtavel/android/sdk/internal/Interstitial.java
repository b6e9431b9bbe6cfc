/*
 * Shows full-screen MRAID ads for one ad unit: it requests ad HTML through a
 * DefaultRequestHandler, loads it into an MRAIDInterstitialViewController, and forwards that
 * controller's lifecycle callbacks to the ObtaVelInterstitialListener. State sits in two slots,
 * each with a controller, request handler, response and ready flag. loadAd fills the active slot
 * and showAd uses it, while the prefetch slot fills in the background and loadAd moves it into the
 * active slot once ready. Callbacks tell the slots apart by controller identity, and request
 * results whose controller has left its slot are discarded. Instances are cached per ad unit id in
 * a static registry, and below API 19 every load fails at once.
 */
package com.obtavel.android.sdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.obtavel.android.sdk.ObtaVelInterstitial;
import com.obtavel.android.sdk.ObtaVelInterstitialListener;
import com.obtavel.android.sdk.ObtaVelSettings;
import com.obtavel.android.sdk.internal.mraid.MRAIDInterstitialListener;
import com.obtavel.android.sdk.internal.mraid.MRAIDInterstitialViewController;

import java.util.HashMap;
import java.util.Map;

/**
 * An {@link com.obtavel.android.sdk.ObtaVelInterstitial} implementation. Implements the http communication
 * and MRAID functionality. To show an ad, get an instance of this class using the {@code getInterstitial()}
 * method, set the listener, and call the {@code loadAd()} method. After the ad has finished loading, it is ready to
 * show.
 */

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Interstitial extends ObtaVelInterstitial implements MRAIDInterstitialListener {

    private ObtaVelInterstitialListener listener;
    /**
     * Active slot; its request handler stays set from the start of a request until failure or
     * dismissal, which blocks a second request meanwhile.
     */
    private MRAIDInterstitialViewController mraidController;
    /**
     * Prefetch slot, mirroring the active one; it empties when loadAd promotes it, when its load
     * fails, or when prefetching is turned off.
     */
    private MRAIDInterstitialViewController prefetchController;
    private DefaultRequestHandler requestHandler;
    private DefaultRequestHandler prefetchRequestHandler;
    private AdResponse adResponse;
    private AdResponse prefetchResponse;
    private boolean adReady;
    private boolean prefetchReady;
    private final Context context;
    private String adUnitId;
    /**
     * Starts from the global setting and changes only through setPrefetch.
     */
    private boolean prefetch;
    /**
     * Encoded into the q parameter of each request; loadAd's own map argument is handled
     * differently.
     */
    private Map<String, String> parameters;

    /**
     * Get an instance of an {@code Interstitial}.
     * @param context An application or activity context.
     * @param adUnitId The ad unit id.
     * @param parameters Parameters to modify the targeting parameters.
     * @return An instance of {@code Interstitial}.
     */
    public static Interstitial getInterstitial(final Context context, final String adUnitId, Map<String, String> parameters) {
        // A cached instance is returned as is, so the context and parameters passed on later calls
        // with the same id are ignored.
        Interstitial i = InterstitialRegistry.interstitials.get(adUnitId);

        if (null == i) {
            i = new Interstitial(context, adUnitId, parameters);

            InterstitialRegistry.interstitials.put(adUnitId, i);
        }

        return i;
    }

    /**
     * Checks whether an {@code Interstitial} has been created for an ad unit id.
     * @param adUnitId An ad unit id.
     * @return {@code true} if this ad unit id exists, {@code false} otherwise.
     */
    public static boolean exists(final String adUnitId) {
        return InterstitialRegistry.interstitials.containsKey(adUnitId);
    }

    /**
     * The singleton {@code Interstitial} registry.
     */
    private static class InterstitialRegistry {

        /**
         * An interstitial registry.
         */
        private static final Map<String, Interstitial> interstitials = new HashMap<>();
    }

    /**
     * Creates an instance of {@code Interstitial}.
     * @param context An application or activity context.
     * @param adUnitId The ad unit id.
     * @param parameters Parameters to modify the targeting parameters.
     */
    public Interstitial(final Context context, final String adUnitId, Map<String, String> parameters) {
        // Keeps the application context, so an instance held in the static registry does not keep
        // an activity alive.
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.prefetch = ObtaVelSettings.getPrefetch();
        this.parameters = parameters;

        // With prefetching on, the first request starts during construction.
        if (prefetch) {
            prefetchAd();
        }
    }

    /**
     * Retrieve the ad unit id assigned to this {@code Interstitial}.
     * @return An ad unit id.
     */
    public String getAdUnitId() {
        return this.adUnitId;
    }

    /**
     * Set the listener.
     * @param listener A ObtaVelInterstitialListener.
     */
    @Override
    public void setListener(ObtaVelInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Check whether an ad has been loaded and ready to show.
     * @return True if an ad has been loaded successfully and ready to show, false otherwise.
     */
    @Override
    public boolean isAdReady() {
        return this.adReady;
    }

    public Map<String, String> getParameters() {
        return this.parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setPrefetch(boolean prefetch) {
        // Below API 19 the flag is only stored; nothing is fetched or torn down.
        if (Build.VERSION.SDK_INT < 19) {
            this.prefetch = prefetch;
        } else {
            synchronized (this) {
                // Turning prefetching on calls prefetchAd even when it was already on; prefetchAd
                // does nothing while a prefetch slot is held.
                if (prefetch) {
                    this.prefetch = true;

                    prefetchAd();
                } else if (prefetch != this.prefetch) {
                    if (null != prefetchController) {
                        prefetchController.setListener(null);
                        prefetchController.destroy();
                    }
                    prefetchController = null;
                    prefetchRequestHandler = null;
                    prefetchResponse = null;
                    prefetchReady = false;
                    this.prefetch = false;
                }
            }
        }
    }

    public void prefetchAd() {
        if (Build.VERSION.SDK_INT >= 19) {
            synchronized (this) {
                // One prefetch at a time: prefetchRequestHandler stays set from here until the
                // slot is promoted, fails, or prefetching is turned off.
                if (prefetch && null == prefetchRequestHandler) {
                    StringBuilder sb = new StringBuilder();

                    if (null != parameters) {
                        for (String key : parameters.keySet()) {
                            // Joins encoded pairs with "&" in the map's iteration order, so {a: "x
                            // y", b: "1"} gives "a=x%20y&b=1".
                            sb.append(String.format("%s%s=%s", sb.length() > 0 ? "&" : "", Uri.encode(key), Uri.encode(parameters.get(key))));
                        }
                    }

                    // The controller is captured so the callbacks below can check that it is still
                    // the prefetch controller.
                    final MRAIDInterstitialViewController controller = new MRAIDInterstitialViewController(context, this);
                    prefetchController = controller;

                    prefetchRequestHandler = new DefaultRequestHandler(new AdRequestUrlBuilder(context, adUnitId, sb.toString()), new AdResponseHandler() {
                        @Override
                        public void processResponse(AdResponse response) {
                            Log.d("adsdk", String.format("prefetched ad %s", response.getURL()));

                            // A result whose controller has left the prefetch slot, because
                            // prefetching was turned off or restarted, is dropped.
                            if (controller != prefetchController) {
                                return;
                            }

                            prefetchResponse = response;

                            Uri uri = Uri.parse(response.getURL());

                            controller.loadHTML(response.getResponse(), String.format("%s://%s", uri.getScheme(), uri.getHost()));
                        }

                        @Override
                        public void processError(AdResponse response) {
                            Log.d("adsdk", String.format("failed to prefetch ad %s", response.getURL()));

                            if (controller != prefetchController) {
                                return;
                            }

                            // Takes onFailed's prefetch branch, which empties the slot without
                            // telling the listener.
                            onFailed(controller);
                        }
                    });

                    // The response stays null until this request succeeds.
                    prefetchResponse = null;

                    // An AsyncTask can run only once, so each prefetch creates a new handler.
                    prefetchRequestHandler.execute(RequestData.getInstance(context));
                }
            }
        }
    }

    /**
     * Attempts to load an ad.
     */
    @Override
    public void loadAd() {
        // Loads with no extra top-level parameters.
        loadAd(null);
    }

    /**
     * Attempts to load an ad.
     */
    @Override
    public void loadAd(Map<String, String> parameters) {
        // Below API 19, onFailed(null) takes its pre-19 branch and only tells the listener of
        // failure.
        if (Build.VERSION.SDK_INT < 19) {
            onFailed(null);
        } else {
            synchronized (this) {
                // A ready prefetch is promoted only when no active ad is ready: its four fields
                // move to the active slot, the prefetch slot empties, and the listener hears of
                // the load at once. The parameters argument is unused on this path, and the next
                // prefetch starts only after the ad is shown.
                if (prefetch && prefetchReady && !adReady) {
                    mraidController = prefetchController;
                    requestHandler = prefetchRequestHandler;
                    adResponse = prefetchResponse;
                    adReady = prefetchReady;
                    prefetchController = null;
                    prefetchRequestHandler = null;
                    prefetchResponse = null;
                    prefetchReady = false;

                    if (null != listener) {
                        listener.onInterstitialLoaded(this);
                    }
                } else if (null == requestHandler) {
                    StringBuilder sb = new StringBuilder();

                    // The instance's map goes into q, while the method argument of the same name
                    // is set below as extra top-level parameters.
                    if (null != this.parameters) {
                        for (String key : this.parameters.keySet()) {
                            sb.append(String.format("%s%s=%s", sb.length() > 0 ? "&" : "", Uri.encode(key), Uri.encode(this.parameters.get(key))));
                        }
                    }

                    AdRequestUrlBuilder adRequestUrlBuilder = new AdRequestUrlBuilder(context, adUnitId, sb.toString());

                    adRequestUrlBuilder.setExtraParams(parameters);

                    // mraidController is set before the request so the callbacks can detect that
                    // it was replaced meanwhile.
                    final MRAIDInterstitialViewController controller = new MRAIDInterstitialViewController(context, this);
                    mraidController = controller;

                    requestHandler = new DefaultRequestHandler(adRequestUrlBuilder, new AdResponseHandler() {
                        @Override
                        public void processResponse(AdResponse response) {
                            Log.d("adsdk", String.format("requested ad %s", response.getURL()));
                            // The slot has moved on, for example because a prefetched ad was
                            // promoted over this pending request, so the result is discarded and
                            // this request's controller destroyed.
                            if (controller != mraidController) {
                                controller.destroy();
                                return;
                            }

                            adResponse = response;

                            Uri uri = Uri.parse(response.getURL());

                            mraidController.loadHTML(response.getResponse(), String.format("%s://%s", uri.getScheme(), uri.getHost()));
                        }

                        @Override
                        public void processError(AdResponse response) {
                            Log.d("adsdk", String.format("failed to request ad %s", response.getURL()));
                            if (controller != mraidController) {
                                controller.destroy();
                                return;
                            }

                            // An active-slot failure empties the slot and tells the listener.
                            onFailed(mraidController);
                        }
                    });

                    adResponse = null;

                    // As with prefetching, each request gets a new AsyncTask.
                    requestHandler.execute(RequestData.getInstance(context));
                }
            }
        }
    }

    /**
     * Show an ad.
     */
    @Override
    public void showAd() {
        // Does nothing unless the active ad has finished loading.
        synchronized (this) {
            if (adReady) {
                mraidController.show();
            }
        }
    }

    public MRAIDInterstitialViewController getMRAIDViewController() {
        return mraidController;
    }

    /* MRAID Listener */

    @Override
    public void onLoaded(MRAIDInterstitialViewController interstitialView) {
        // A prefetched load only sets prefetchReady for a later loadAd; any other controller
        // counts as the active one, which becomes ready and notifies the listener.
        synchronized (this) {
            if (interstitialView == prefetchController) {
                prefetchReady = true;
            } else {
                this.adReady = true;

                if (null != listener) {
                    listener.onInterstitialLoaded(this);
                }
            }
        }
    }

    @Override
    public void onFailed(MRAIDInterstitialViewController interstitialView) {
        // Below API 19 no controller was created, so only the listener is told.
        if (Build.VERSION.SDK_INT < 19) {
            if (null != listener) {
                listener.onInterstitialFailed(this);
            }
        } else {
            synchronized (this) {
                // Any controller other than the current prefetch controller is treated as the
                // active one.
                if (interstitialView == prefetchController) {
                    // cleanup
                    prefetchController.destroy();
                    prefetchController = null;
                    prefetchRequestHandler = null;
                    prefetchResponse = null;
                    prefetchReady = false;
                } else {
                    // cleanup
                    mraidController.destroy();
                    mraidController = null;
                    requestHandler = null;
                    adResponse = null;
                    adReady = false;

                    // Only active-slot failures reach the listener; prefetch failures stay silent.
                    if (null != listener) {
                        listener.onInterstitialFailed(this);
                    }
                }
            }
        }
    }

    @Override
    public void onShow(MRAIDInterstitialViewController interstitialView) {
        if (null != listener) {
            listener.onInterstitialShow(this);
        }
    }

    @Override
    public void onShown(MRAIDInterstitialViewController interstitialView) {
        // Uses the active response saved when its request succeeded; the tracker call's outcome is
        // only logged.
        final String impressionUrl = adResponse.getImpressionTrackingUrl();

        TrackerRequestHandler.track(impressionUrl, RequestData.getInstance(context).getUserAgent(), new TrackerResponseHandler() {
            @Override
            public void processTrackerResponse(String response) {
                Log.d("adsdk", String.format("logged impression %s", impressionUrl));
            }

            @Override
            public void processTrackerError(Throwable e) {
                Log.d("adsdk", String.format("failed to log impression %s", impressionUrl));
            }
        });

        // Starting the next prefetch while this ad is on screen lets it be ready for the next
        // loadAd.
        if (prefetch) {
            // prefetch ad
            prefetchAd();
        }

        if (null != listener) {
            listener.onInterstitialShown(this);
        }
    }

    @Override
    public void onDismiss(MRAIDInterstitialViewController interstitialView) {
        // The listener hears of the dismissal with adReady already false but before the controller
        // is destroyed and the active slot emptied; only after that can loadAd start a new
        // request.
        synchronized (this) {
            adReady = false;

            if (null != listener) {
                listener.onInterstitialDismiss(this);
            }

            // cleanup
            mraidController.destroy();
            mraidController = null;
            requestHandler = null;
            adResponse = null;
        }
    }

    @Override
    public void onDismissed(MRAIDInterstitialViewController interstitialView) {
        // Only forwards the event.
        if (null != listener) {
            listener.onInterstitialDismissed(this);
        }
    }

    @Override
    public void onBridge(MRAIDInterstitialViewController interstitialView,
                         String command, Map<String, String> options) {
        // Only these two bridge commands are handled, hiding or showing the close button; any
        // other command is ignored.
        if (command.equals("MNHideClose")) {
            interstitialView.hideCloseButton();
        } else if (command.equals("MNUnhideClose")) {
            interstitialView.showCloseButton();
        }
    }

}
