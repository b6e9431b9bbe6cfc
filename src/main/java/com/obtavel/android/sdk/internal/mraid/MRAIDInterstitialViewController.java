/*
 * Drives one interstitial MRAIDView in one of two hosting modes. When built from a Context, show
 * registers the controller in MRAIDData and starts MRAIDInterstitialActivity, which calls back
 * onCreate, onConfigurationChanged and onDestroy. When built from a container, show adds the view
 * to that ViewGroup instead. As the view's listener, the controller forwards load, failure, bridge
 * and close events to its listener, opens URLs in ObtaVelBrowser and sets the activity's rotation
 * lock.
 */
package com.obtavel.android.sdk.internal.mraid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obtavel.android.sdk.ObtaVelBrowser;

import java.util.Map;

@TargetApi(19)
public class MRAIDInterstitialViewController implements MRAIDViewListener {
    /**
     * Set only while an activity hosts the view, from onCreate to onDestroy; while it is null, URL
     * opening and orientation updates do nothing.
     */
    private Activity activity;
    private final Context context;
    private MRAIDInterstitialListener listener;
    private MRAIDView view;
    /**
     * Non-null only when the container constructor is used, which makes show add the view here
     * instead of launching an activity.
     */
    private ViewGroup container;

    public MRAIDInterstitialViewController(Context context, MRAIDInterstitialListener listener) {
        this.context = context;
        this.listener = listener;

        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // The view starts at the full real display size; for example, a 1080x2340 panel gives
        // Rect(0, 0, 1080, 2340).
        view = new MRAIDView(context, new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
        view.setPlacementType(MRAIDPlacementType.INTERSTITIAL);
        view.setListener(this);
    }

    public MRAIDInterstitialViewController(ViewGroup container, MRAIDInterstitialListener listener) {
        // The application context is passed on, so the stored context is not the container's own
        // context.
        this(container.getContext().getApplicationContext(), listener);
        this.container = container;
    }

    void attachActivity(Activity activity) {
    }

    public void destroy() {
        // After this the view is null, so no method that touches it may be called again.
        view.destroy();
        view = null;
    }

    public void hideCloseButton() {
        view.closeButton.setVisibility(View.GONE);
    }

    public void loadHTML(String html, String baseURL) {
        // Loads the HTML as UTF-8 text/html with no history URL; relative references resolve
        // against baseURL.
        view.webView.loadDataWithBaseURL(baseURL, html, "text/html", "utf-8", null);
    }

    @Override
    public void onBridge(MRAIDView view, String url, Map<String, String> parameters) {
        if (listener != null) {
            listener.onBridge(this, url, parameters);
        }
    }

    @Override
    public void onClose(MRAIDView view) {
        // The listener hears onDismiss first; finishing the activity later triggers onDestroy,
        // which reports onDismissed. In container mode only the listener is notified.
        if (listener != null) {
            listener.onDismiss(this);
        }
        if (activity != null) {
            if (activity instanceof MRAIDInterstitialActivity) {
                activity.finish();
            }
        }
    }

    @Override
    public void onExpand(MRAIDView view, Uri url) {
    }

    @Override
    public void onFailed(MRAIDView view) {
        if (listener != null) {
            listener.onFailed(this);
        }
    }

    @Override
    public void onLoaded(MRAIDView view) {
        if (listener != null) {
            listener.onLoaded(this);
        }
    }

    @Override
    public void onOpen(MRAIDView view, Uri url) {
        if (activity != null) {
            ObtaVelBrowser.open(activity, url.toString());
            // Turns off the transition animation for the browser launch.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onReorient(MRAIDView view) {
        updateOrientation();
    }

    @Override
    public void onResize(MRAIDView view) {
    }

    /**
     * Sends the page its new orientation and resizes the view to the new real display size.
     * LANDSCAPE maps to 90, PORTRAIT to 0, REVERSE_LANDSCAPE to -90 and REVERSE_PORTRAIT to 180,
     * so landscape injects mraid.orientation.set(90); an UNSPECIFIED result injects nothing.
     */
    public void onConfigurationChanged(Activity newActivity, Configuration newConfig) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        int orientation = MRAIDInterstitialActivity.getScreenOrientation(newActivity);
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", 90));
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", 0));
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", -90));
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", 180));
                break;
        }

        // Width and height are read after the change, so a 1080x2340 panel turned to landscape
        // gives Rect(0, 0, 2340, 1080).
        view.applyLayout(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            if (activity instanceof MRAIDInterstitialActivity) {
                // Window features must be requested before setContentView, so this call comes
                // ahead of the flags and the content below.
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Sticky immersive mode hides the status and navigation bars and lets a swipe show
                // them briefly; LAYOUT_STABLE and LAYOUT_FULLSCREEN let the view lay out behind
                // them.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                activity.setContentView(view);
            }
        }

        // Applies the rotation lock first. It then sizes the view to the real display and reports
        // the current orientation with the same angle mapping as onConfigurationChanged.
        updateOrientation();

        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        view.applyLayout(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));

        int orientation = MRAIDInterstitialActivity.getScreenOrientation(activity);
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", 90));
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", 0));
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", -90));
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                view.injectJavascript(String.format("mraid.orientation.set(%s)", 180));
                break;
        }

        if (listener != null) {
            // onShown is reported only after the view has been attached, sized and told its
            // orientation.
            listener.onShown(this);
        }
    }

    public void onDestroy(Activity activity) {
        this.activity = null;

        MRAIDData.getInstance().unregister(this);

        if (listener != null) {
            listener.onDismissed(this);
        }
    }

    public void setListener(MRAIDInterstitialListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            // The listener hears onShow before the view is made visible or attached anywhere.
            listener.onShow(this);
        }

        view.setIsVisible(true);

        if (container == null) {
            Intent intent = new Intent(context, MRAIDInterstitialActivity.class);
            // NEW_TASK is required because the stored context may be an application context rather
            // than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The registry key is the controller's identity hash code. The activity looks the
            // controller up from this extra, and onDestroy removes the entry.
            intent.putExtra("interstitial", MRAIDData.getInstance().register(this));
            context.startActivity(intent);
        } else {
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void showCloseButton() {
        view.closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until an activity is attached. For example, with auto-rotate on, orientation
     * changes disallowed and orientation NONE while showing REVERSE_LANDSCAPE, the activity is
     * locked to SENSOR_LANDSCAPE, so it can flip between the two landscapes but cannot turn to
     * portrait.
     */
    public void updateOrientation() {
        if (activity != null) {
            boolean forceOrientation = MRAIDInterstitialActivity.isAutoRotateOff(activity);
            boolean allowOrientationChange = view.allowOrientationChange;
            MRAIDOrientation orientation = view.orientation;

            // Lock to the current orientation unless rotation is allowed or a specific orientation is requested
            if (forceOrientation || (!allowOrientationChange && (orientation == MRAIDOrientation.NONE))) {
                switch (MRAIDInterstitialActivity.getScreenOrientation(activity)) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        break;
                }
            } else if (orientation == MRAIDOrientation.PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else if (orientation == MRAIDOrientation.LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                // Reached when auto-rotate is on, orientation changes are allowed and no
                // orientation is requested; all four orientations are then permitted.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }
}
