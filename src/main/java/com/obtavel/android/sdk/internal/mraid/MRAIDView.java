package com.obtavel.android.sdk.internal.mraid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obtavel.android.sdk.R;
import com.obtavel.android.sdk.internal.mediastream.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

@TargetApi(17)
public class MRAIDView extends FrameLayout {


    /**
     * WebView that renders the ad content.
     */
    WebView webView;

    /**
     * Close button laid over the ad content, anchored at <code>customClosePosition</code>.
     */
    ImageButton closeButton;

    private StateListDrawable closeDrawable;

    /**
     * The current state of the view, expected to follow MRAID states
     * of "hidden", "default", "expanded", "resized", and "loading"
     */
    private MRAIDState state;

    /**
     * Whether the view is placed inline or as an interstitial.
     */
    private MRAIDPlacementType placementType;

    /**
     * Set from the content's expand properties; when true the default close
     * image is not shown.
     */
    private boolean useCustomClose;

    /**
     * Boolean indicating whether the ad can be rendered on screen
     */
    boolean isVisible;

    /**
     * <code>defaultPosition</code> indicates what the Rect of the ad is on the screen when it
     * is originally set to display. It is always positioned relative to the top left
     * of the screen.
     * This is in device independent pixels.
     */
    private Rect defaultPosition;
    /**
     * <code>currentPosition</code> indicates what the Rect of the ad is on the screen right
     * now. It is always positioned relative to the top left of the screen.
     * This is in device independent pixels.
     */
    private Rect currentPosition;

    /* RESIZE */
    /**
     * <code>resizeRect</code> is used to indicate what to resize an ad to if its
     * asked to be resized. Its offset is applied relative to the current position.
     */
    private Rect resizeRect;
    /**
     * <code>customClosePosition</code> is used to position the close button.
     */
    private MRAIDPosition customClosePosition;
    /**
     * <code>allowOffscreen</code> resize property passed to the script.
     */
    private boolean allowOffscreen;



    /* EXPAND */
    /**
     * <code>expandSize</code> is used to indicate what to expand an ad to if it's asked
     * to be expanded. This is in device independent pixels.
     */
    private Rect expandSize;
    /**
     * <code>allowOrientationChange</code> indicates whether orientation changes are allowed.
     */
    boolean allowOrientationChange;
    /**
     * <code>orientation</code> indicates the orientation the content asks to force.
     */
    MRAIDOrientation orientation;

    /**
     * <code>screenSize</code> represents the width and height of the device screen.
     * This is in device independent pixels.
     */
    private Rect screenSize;

    /**
     * <code>maxSize</code> represents the maximum size for an ad that needs to expand
     * or be resized. This is in device independent pixels.
     */
    private Rect maxSize;


    /**
     * <code>supportsInlineVideo</code> represents whether or not this implementation supports
     * playing video inline.
     */
    private boolean supportsInlineVideo;

    /**
     * Mraid View Listener receives events from a View for app instances
     */
    private MRAIDViewListener listener;

    @SuppressLint("SetJavaScriptEnabled")
    MRAIDView(Context context, Rect position) {
        super(context);
        setPadding(0, 0, 0, 0);
        // This is a zero-size placeholder. applyLayout casts these params to
        // FrameLayout.LayoutParams and overwrites the margins and size.
        setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        setBackgroundColor(Color.BLACK);

        webView = new WebView(getContext());
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Same placeholder rule; applyLayout casts and fills these params.
        webView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        addView(webView);

        closeDrawable = new StateListDrawable();
        // The negated attribute matches whenever the button is not pressed, so the first image is
        // the idle one and the second shows while pressed.
        closeDrawable.addState(new int[]{-android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.cancel));
        closeDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.cancel_white));

        closeButton = new ImageButton(getContext());
        // updateCloseButton casts these params and sets the size and margins.
        closeButton.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Nothing in this class changes this visibility again.
        closeButton.setVisibility(View.GONE);
        addView(closeButton);

        BufferedReader br = null;
        try {
            String line;
            // readLine strips line breaks, so each one is added back. Otherwise a "//" comment in
            // the script would swallow the code joined after it. On IOException the script is not
            // injected, and the setters below still run.
            br = new BufferedReader(new InputStreamReader(getContext().getResources().openRawResource(R.raw.mraidjs)));
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            webView.loadUrl("javascript:" + sb.toString());
        }
        catch( IOException e ) {
            /* ignored */
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    /* ignored */
                }
            }
        }

        // These setters run after the bridge script so the mraid._ functions they call exist. Each
        // setter both injects a script call and stores the field. LOADING is the only state in
        // which the load command acts.
        setState(MRAIDState.LOADING);
        setPlacementType(MRAIDPlacementType.INLINE);
        setIsVisible(false);
        setUseCustomClose(false);
        setAllowOrientationChange(true);
        setOrientation(MRAIDOrientation.NONE);
        setCustomClosePosition(MRAIDPosition.TOPRIGHT);
        setAllowOffscreen(true);
        setSupportsInlineVideo(true);
        // This must come after setCustomClosePosition. applyLayout ends in updateCloseButton,
        // which switches on customClosePosition and would throw on null. It also relies on the
        // FrameLayout params set above.
        applyLayout(position);

        // This is injected after the bridge script because it refers to mraid.
        injectJavascript("window.addEventListener(\"load\", function () { mraid._call(\"load\"); });");

        /* Overrides window.orientation with a value that can be set through
         * mraid.orientation.set, which also dispatches an orientationchange event.
         */
        injectJavascript("(function () { " +
                "var orientationOverride = 0; " +
                "mraid.orientation = {}; " +
                "mraid.orientation.set = function (orientation) { " +
                "orientationOverride = orientation; " +
                "window.dispatchEvent(new Event(\"orientationchange\")); " +
                "}; " +
                "window.__defineGetter__(\"orientation\", function () { " +
                "return orientationOverride; " +
                "}); " +
                "})();");
    }

    void setListener(MRAIDViewListener listener) {
        this.listener = listener;
    }

    /**
     * js is sent as is inside a javascript: URL; callers must pass well-formed script.
     */
    void injectJavascript(String js) {
        webView.loadUrl("javascript:" + js);
    }

    private void fireOrientationChange() {
        injectJavascript("var event = document.createEvent('OrientationEvent'); event.initEvent('orientationchange', false, false); window.dispatchEvent(event);");
    }

    /**
     * Places a 40 dip square button in a corner or edge centre of the view. currentPosition is in
     * dips and is scaled back to pixels. For example, density 2 and a 320x50 position give w 640,
     * h 100 and a button of 80. TOPRIGHT then gets leftMargin 560, and BOTTOMLEFT gets topMargin
     * 20.
     */
    private void updateCloseButton() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        float density = metrics.density;

        // Rounding up here and in applyLayout can add a pixel. For example, 321 px at density 2
        // becomes 161 dips and then 322 px.
        int w = (int) Math.ceil(currentPosition.width() * density);
        int h = (int) Math.ceil(currentPosition.height() * density);

        FrameLayout.LayoutParams closeButtonLayout = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonLayout.width = (int) Math.ceil(40f * density);
        closeButtonLayout.height = (int) Math.ceil(40f * density);
        /**
         * Close button corners, default TOPRIGHT
         * 0,0									w,0
         * 		XXXXXXXXXXXXXXXXXXXXXXXXXXXXX
         * 		X							X
         * 		X							X
         * 		X							X
         * 		X							X
         * 		XXXXXXXXXXXXXXXXXXXXXXXXXXXXX
         * 0,h									w,h
         */
        switch (customClosePosition) {
            case TOPLEFT:
                closeButtonLayout.leftMargin = 0;
                closeButtonLayout.topMargin = 0;
                break;
            case TOPRIGHT:
                closeButtonLayout.leftMargin = w - (int) Math.ceil(40f * density);
                closeButtonLayout.topMargin = 0;
                break;
            case BOTTOMLEFT:
                closeButtonLayout.leftMargin = 0;
                closeButtonLayout.topMargin = h - (int) Math.ceil(40f * density);
                break;
            case BOTTOMRIGHT:
                closeButtonLayout.leftMargin = w - (int) Math.ceil(40f * density);
                closeButtonLayout.topMargin = h - (int) Math.ceil(40f * density);
                break;
            case TOPCENTER:
                // For example, w 640 and density 2 give leftMargin 320 - 40 = 280.
                closeButtonLayout.leftMargin = (int) Math.ceil(w / 2) - (int) Math.ceil((40f * density) / 2);
                closeButtonLayout.topMargin = 0;
                break;
            case BOTTOMCENTER:
                closeButtonLayout.leftMargin = (int) Math.ceil(w / 2) - (int) Math.ceil((40f * density) / 2);
                closeButtonLayout.topMargin = h - (int) Math.ceil(40f * density);
                break;
            // Any other position keeps the previous margins.
            default:
                break;
        }

        // Only the image changes; size, margins and the click listener stay the same.
        if (!useCustomClose) {
            closeButton.setImageDrawable(closeDrawable);
        } else {
            closeButton.setImageResource(android.R.color.transparent);
        }
    }

    /**
     * position is in physical pixels relative to the parent. The script receives dips. For
     * example, density 2 and (100,200)-(740,300) give left 50, top 100, width 320, height 50. A
     * 1080x1920 display at density 3 gives a 360x640 screen.
     */
    void applyLayout(Rect position) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        float density = metrics.density;

        int left = position.left;
        int top = position.top;
        int width = position.width();
        int height = position.height();

        /* The position is in pixels. The MRAIDView is placed at that position,
         * and the webview fills it from 0,0.
         */

        FrameLayout.LayoutParams viewLayout = (FrameLayout.LayoutParams) getLayoutParams();
        viewLayout.leftMargin = left;
        viewLayout.topMargin = top;
        viewLayout.width = width;
        viewLayout.height = height;

        LayoutParams webLayout = (LayoutParams) webView.getLayoutParams();
        webLayout.leftMargin = 0;
        webLayout.topMargin = 0;
        webLayout.width = width;
        webLayout.height = height;

        // convert to display independant pixels
        int dipsLeft = (int) Math.ceil(left / density);
        int dipsTop = (int) Math.ceil(top / density);
        int dipsWidth = (int) Math.ceil(width / density);
        int dipsHeight = (int) Math.ceil(height / density);

        Rect dipsPosition = new Rect(
                dipsLeft,
                dipsTop,
                dipsLeft + dipsWidth,
                dipsTop + dipsHeight
        );

        // convert to display independant pixels
        int dipsDeviceWidth = (int) Math.ceil(metrics.widthPixels / density);
        int dipsDeviceHeight = (int) Math.ceil(metrics.heightPixels / density);

        Rect dipsDeviceSize = new Rect(
                0,
                0,
                dipsDeviceWidth,
                dipsDeviceHeight
        );

        /**
         * 1. Expand properties:
         * 		Expand size is set to the device's entire screen.
         */
        setExpandSize(dipsDeviceSize);

        /**
         * 2. Resize properties:
         * 		Resize position is set to the device's entire screen.
         */
        setResizePosition(dipsDeviceSize);


        /**
         * 3. Current Position (position and size)
         *		The current position and size is calculated from the position object passed in,
         *		and also updated when an ad changes positions.
         */
        setCurrentPosition(dipsPosition);

        /**
         * 4. sizeChange:
         * 		Fire notification of a sizeChange
         */
        fireSizeChangeEvent();

        /**
         * 5. Max Size:
         * 		Max size is the device's entire screen.
         */
        setMaxSize(dipsDeviceSize);

        /**
         * 6. Default position:
         * 		Default position is only set the first time a layout is applied.
         */
        if (defaultPosition == null) {
            setDefaultPosition(dipsPosition);
        }

        /**
         * 7. Screen size:
         * 		The device's screen size in device independent pixels.
         */
        setScreenSize(dipsDeviceSize);

        // This runs last because it reads the currentPosition set above.
        updateCloseButton();
    }

    void destroy() {
        webView.destroy();
        removeAllViews();
    }

    private WebViewClient createWebViewClient() {
        final MRAIDView mraidView = this;
        return new WebViewClient() {

            /**
             * Handles mraid:// commands from the content. Other links are passed to
             * the listener once loading has finished.
             */
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Returning true consumes the URL. Returning false lets the web view navigate
                // itself, which happens for non-mraid URLs while still LOADING.
                boolean success = false;

                URI uri;
                try {
                    uri = URI.create(url);
                } catch (IllegalArgumentException e) {
                    uri = null;
                }

                // If uri is an mraid command
                if (uri != null && "mraid".equals(uri.getScheme())) {

                    // mraid://
                    String command = uri.getHost();
                    if (command == null) {
                        return true;
                    }

                    // Query parsing splits the raw query on "&" and "=" before decoding, so
                    // encoded separators inside values survive. For example, "a=1&b=x%3Dy" gives
                    // a="1" and b="x=y". A token with no "=" maps its key to null. A literal "="
                    // cuts the value, so "k=a=b" gives "a". A repeated key keeps its last value.
                    Map<String, String> params = new HashMap<String, String>();

                    String query = uri.getRawQuery();

                    if (query != null) {
                        String[] queryTokens = uri.getRawQuery().split("&");
                        for (String token : queryTokens) {
                            String[] pair = token.split("=");
                            if (pair.length > 0) {
                                String key = Uri.decode(pair[0]);
                                String value = null;
                                if (pair.length > 1) {
                                    value = Uri.decode(pair[1]);
                                }
                                params.put(key, value);
                            }
                        }
                    }

                    // Load acts only once, from LOADING. The state becomes DEFAULT before "ready"
                    // fires, so ready handlers see it. The listener is told last.
                    if (command.equals("load")) {
                        if (state == MRAIDState.LOADING) {
                            setState(MRAIDState.DEFAULT);
                            fireReadyEvent();
                            updateCloseButton();
                            fireOrientationChange();

                            if (listener != null) {
                                listener.onLoaded(mraidView);
                            }
                        }
                    } else if (command.equals("expandProperties")) {
                        // A missing key reaches Integer.parseInt as null, which throws
                        // NumberFormatException, so both width and height must parse or the
                        // previous expand size is kept. This assigns the field directly and sends
                        // nothing back to the script.
                        try {
                            int width = Integer.parseInt(params.get("width"));
                            int height = Integer.parseInt(params.get("height"));

                            expandSize = new Rect(0, 0, width, height);
                        } catch (NumberFormatException e) {
                            // keep the previous expand size
                        }

                        String useCustomClose = params.get("useCustomClose");
                        // Values other than "true" or "false" leave the flag unchanged.
                        if (useCustomClose != null) {
                            if (useCustomClose.equals("true")) {
                                mraidView.useCustomClose = true;
                            } else if (useCustomClose.equals("false")) {
                                mraidView.useCustomClose = false;
                            }
                        }

                        updateCloseButton();
                    } else if (command.equals("expand")) {

                        String expandUrl = params.get("url");
                        expand(expandUrl != null ? Uri.parse(expandUrl) : null);
                    } else if (command.equals("orientationProperties")) {

                        String allowOrientationChange = params.get("allowOrientationChange");
                        if (allowOrientationChange != null) {
                            if (allowOrientationChange.equals("true")) {
                                mraidView.allowOrientationChange = true;
                            } else if (allowOrientationChange.equals("false")) {
                                mraidView.allowOrientationChange = false;
                            }
                        }

                        String forceOrientation = params.get("forceOrientation");
                        // An unrecognised value gives null and keeps the current orientation. The
                        // listener is notified either way.
                        MRAIDOrientation o = MRAIDOrientation.forValue(forceOrientation);
                        if (o != null) {
                            mraidView.orientation = o;
                        }

                        if (listener != null) {
                            listener.onReorient(mraidView);
                        }
                    } else if (command.equals("resizeProperties")) {
                        // All four values must parse or the previous rect stays. The offset is
                        // relative to the current position at resize time. For example, offsetX
                        // 10, offsetY 20, width 300, height 250 gives (10,20,310,270). Resizing a
                        // current position of (50,100,...) then gives (60,120,360,370).
                        try {
                            int offsetX = Integer.parseInt(params.get("offsetX"));
                            int offsetY = Integer.parseInt(params.get("offsetY"));
                            int width = Integer.parseInt(params.get("width"));
                            int height = Integer.parseInt(params.get("height"));
                            // the offset is applied relative to the current position on resize
                            resizeRect = new Rect(offsetX, offsetY, offsetX + width, offsetY + height);

                        } catch (NumberFormatException e) {
                            // keep the previous resize rect
                        }

                        // An unrecognised position keeps the current one.
                        MRAIDPosition pos = MRAIDPosition.forValue(params.get("customClosePosition"));
                        if (pos != null) {
                            mraidView.customClosePosition = pos;
                        }

                        String allowOffscreen = params.get("allowOffscreen");
                        if (allowOffscreen != null) {
                            if (allowOffscreen.equals("true")) {
                                mraidView.allowOffscreen = true;
                            } else if (allowOffscreen.equals("false")) {
                                mraidView.allowOffscreen = false;
                            }
                        }

                        // The button is repositioned because customClosePosition may have changed.
                        updateCloseButton();
                    } else if (command.equals("resize")) {
                        resize();
                    } else if (command.equals("close")) {
                        close();
                    } else if (command.equals("open")) {
                        String openUrl = params.get("url");
                        if (openUrl != null) {
                            notifyOpen(Uri.parse(openUrl));
                        }
                    } else if (command.equals("log")) {
                        Log.d("obtavel", params.get("message"));
                    } else {
                        dispatchBridgeCall(command, params);
                    }

                    success = true;
                    // Links, Web Navigation
                } else if (state != MRAIDState.LOADING) {
                    notifyOpen(Uri.parse(url));
                    success = true;
                }

                return success;
            }
        };
    }

    private void dispatchBridgeCall(String command, Map<String, String> params) {

        if (listener != null) {
            listener.onBridge(this, command, params);
        }
    }

    /**
     * The field must be set before the event, because fireStateChangeEvent reads this.state.
     */
    private void setState(MRAIDState state) {
        injectJavascript(String.format("mraid._setState(\"%s\");", state.getValue()));
        this.state = state;

        fireStateChangeEvent();
    }

    void setPlacementType(MRAIDPlacementType placementType) {
        injectJavascript(String.format("mraid._setPlacementType(\"%s\");", placementType.getValue()));
        this.placementType = placementType;
    }

    void setIsVisible(boolean visible) {

        injectJavascript(String.format("mraid._setIsViewable(%s);", visible ? "true" : "false"));
        // Set before the event, because fireViewableChangeEvent reads isVisible.
        this.isVisible = visible;

        fireViewableChangeEvent();
    }


    private void notifyOpen(Uri url) {
        if (listener != null) {
            listener.onOpen(this, url);
        }
    }


    // Expandable

    private void expand(Uri url) {
        // Expanding is only possible from DEFAULT or RESIZED. Other states return without calling
        // the listener. This class does not resize anything on expand.
        if (state == MRAIDState.DEFAULT || state == MRAIDState.RESIZED) {
            setState(MRAIDState.EXPANDED);
        } else {
            return;
        }

        if (listener != null) {
            listener.onExpand(this, url);
        }
    }

    private void setExpandSize(Rect size) {
        injectJavascript(String.format("mraid._setExpandSize(%d, %d)",
                size.width(), size.height()));
        this.expandSize = size;
    }

    private void setUseCustomClose(boolean useCustomClose) {
        injectJavascript(String.format("mraid._setExpandPropertyUseCustomClose(%s)", useCustomClose ? "true" : "false"));
        this.useCustomClose = useCustomClose;
    }

    private void setAllowOrientationChange(boolean allowOrientationChange) {
        injectJavascript(String.format("mraid._setOrientationPropertyAllowOrientationChange(%s);",
                allowOrientationChange ? "true" : "false"));
        this.allowOrientationChange = allowOrientationChange;
    }

    private void setOrientation(MRAIDOrientation orientation) {
        injectJavascript(String.format("mraid._setOrientationPropertyForceOrientation(\"%s\");", orientation.getValue()));
        this.orientation = orientation;
    }


    // Resizable

    private void resize() {
        // Resizing is allowed for an inline ad in DEFAULT, or again while RESIZED. Each repeat
        // offsets from the already-moved position, so an offsetX of 10 shifts 10 dips further per
        // call. Only the reported current position changes; this class does not touch the Android
        // layout here. EXPANDED reports an error, and other states return silently without calling
        // the listener.
        if ((placementType == MRAIDPlacementType.INLINE && state == MRAIDState.DEFAULT) || state == MRAIDState.RESIZED) {
            setState(MRAIDState.RESIZED);

            Rect newPosition = new Rect(
                    currentPosition.left + resizeRect.left,
                    currentPosition.top + resizeRect.top,
                    currentPosition.left + resizeRect.left + resizeRect.width(),
                    currentPosition.top + resizeRect.top + resizeRect.height()
            );

            setCurrentPosition(newPosition);

        } else if (state == MRAIDState.EXPANDED) {
            fireErrorEvent("", "resize");
            return;
        } else {
            return;
        }

        if (listener != null) {
            listener.onResize(this);
        }
    }

    private void setResizePosition(Rect position) {
        injectJavascript(String.format("mraid._setResizePosition(%d, %d, %d, %d);",
                position.left, position.top, position.width(), position.height()));
        resizeRect = position;
    }

    private void setCustomClosePosition(MRAIDPosition position) {
        injectJavascript(String.format("mraid._setResizePropertyCustomClosePosition(\"%s\");", position.getValue()));
        customClosePosition = position;
    }

    private void setAllowOffscreen(boolean allowOffscreen) {
        injectJavascript(String.format("mraid._setResizePropertyAllowOffscreen(%s);",
                allowOffscreen ? "true" : "false"));
        this.allowOffscreen = allowOffscreen;
    }


    // Closable

    /**
     * Also called by the close button.
     */
    private void close() {
        // An interstitial in DEFAULT becomes HIDDEN, and EXPANDED or RESIZED returns to DEFAULT.
        // LOADING, HIDDEN and inline DEFAULT are ignored, with no listener call.
        if (placementType == MRAIDPlacementType.INTERSTITIAL && state == MRAIDState.DEFAULT) {
            setState(MRAIDState.HIDDEN);
        } else if (state == MRAIDState.EXPANDED || state == MRAIDState.RESIZED) {
            setState(MRAIDState.DEFAULT);
        } else {
            return;
        }

        if (listener != null) {
            listener.onClose(this);
        }
    }


    private void setCurrentPosition(Rect position) {
        injectJavascript(String.format("mraid._setCurrentPosition(%d, %d, %d, %d);",
                position.left, position.top, position.width(), position.height()));
        currentPosition = position;
    }


    private void setMaxSize(Rect max) {
        injectJavascript(String.format("mraid._setMaxSize(%d, %d);", max.width(), max.height()));
        maxSize = max;
    }

    private void setDefaultPosition(Rect position) {
        injectJavascript(String.format("mraid._setDefaultPosition(%d, %d, %d, %d);",
                position.left, position.top, position.width(), position.height()));
        defaultPosition = position;
    }

    private void setScreenSize(Rect screen) {
        injectJavascript(String.format("mraid._setScreenSize(%d, %d);", screen.width(), screen.height()));
        screenSize = screen;
    }

    private void setSupportsInlineVideo(boolean supportsInlineVideo) {
        if (supportsInlineVideo) {
            injectJavascript("mraid._addFeature(\"inlineVideo\");");
        } else {
            injectJavascript("mraid._removeFeature(\"inlineVideo\");");
        }
        this.supportsInlineVideo = supportsInlineVideo;
    }




    // Firing MRAID Events
    private void fireReadyEvent() {
        injectJavascript("mraid._fireEvent(\"ready\");");
    }

    /**
     * Both strings go unescaped inside double quotes, so they must not contain quotes.
     */
    private void fireErrorEvent(String action, String message) {
        injectJavascript(String.format("mraid._fireEvent(\"error\", \"%s\", \"%s\");", action, message));
    }

    private void fireStateChangeEvent() {
        injectJavascript(String.format("mraid._fireEvent(\"stateChange\", \"%s\");", state.getValue()));
    }

    private void fireViewableChangeEvent() {
        injectJavascript(String.format("mraid._fireEvent(\"viewableChange\", %s);", isVisible ? "true" : "false"));
    }

    /**
     * This reads currentPosition, so it must only run after a position is set.
     */
    private void fireSizeChangeEvent() {
        injectJavascript(String.format("mraid._fireEvent(\"sizeChange\", %d, %d);",
                currentPosition.width(), currentPosition.height()));
    }

}
