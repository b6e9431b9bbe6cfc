/*
 * A full-screen in-app browser activity, started through the static open() with a URL carried in
 * the intent. onCreate builds the whole view tree in code with createLayout(): a WebView sits
 * above a bottom bar of back, forward, refresh and close buttons, with a progress spinner on top.
 * It then calls initWebView(), which loads the URL and wires the page callbacks and button
 * listeners to those views. A static flag that all instances share allows only one browser to be
 * launched until the current one is destroyed. Cookie syncing and the WebView are paused and
 * resumed along with the activity.
 */
package com.obtavel.android.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obtavel.android.sdk.internal.util.IntentUtil;
import com.obtavel.android.sdk.internal.util.WebViewUtil;

@TargetApi(16)
public final class ObtaVelBrowser extends Activity {

    /**
     * Intent extra key under which open() stores the destination URL and initWebView() reads it
     * back.
     */
    private static final String DESTINATION_URL_KEY = "OBTAVEL_DESTINATION_URL_KEY";
    /**
     * View id given to the control bar so that the WebView's ABOVE rule can refer to it. It only
     * has to be unique within this layout.
     */
    private static final int CONTROLS_ID = 1;

    /**
     * Static, so it is shared by every instance. open() sets it and only onDestroy() clears it, so
     * while a browser exists further open() calls do nothing.
     */
    private static boolean launched = false;

    private WebView webView;
    private ProgressBar progressBar;
    private ImageButton backButton, forwardButton, refreshButton, closeButton;

    /**
     * Assigns the button, WebView and progress bar fields as it builds the views. initWebView()
     * reads those fields, so this method must run first.
     */
    private View createLayout() {
        final LinearLayout obtavelLayout = new LinearLayout(this);

        LinearLayout.LayoutParams fillParentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        obtavelLayout.setLayoutParams(fillParentLayoutParams);
        obtavelLayout.setOrientation(LinearLayout.VERTICAL);

        final RelativeLayout contentLayout = new RelativeLayout(this);

        LinearLayout.LayoutParams contentFillParentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        contentLayout.setLayoutParams(contentFillParentLayoutParams);
        obtavelLayout.addView(contentLayout);

        LinearLayout controlsLayout = new LinearLayout(this);

        controlsLayout.setId(CONTROLS_ID);

        RelativeLayout.LayoutParams controlsLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Pins the control bar to the bottom of the content area.
        controlsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        controlsLayout.setLayoutParams(controlsLayoutParams);
        controlsLayout.setBackgroundColor(Color.DKGRAY);
        contentLayout.addView(controlsLayout);

        backButton = createNavButton(
                super.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp),
                super.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp)
        );
        forwardButton = createNavButton(
                super.getResources().getDrawable(R.drawable.ic_arrow_forward_white_24dp),
                super.getResources().getDrawable(R.drawable.ic_arrow_forward_black_24dp)
        );
        refreshButton = createNavButton(
                super.getResources().getDrawable(R.drawable.ic_refresh_white_24dp),
                super.getResources().getDrawable(R.drawable.ic_refresh_black_24dp)
        );
        closeButton = createNavButton(
                super.getResources().getDrawable(R.drawable.ic_close_white_24dp),
                super.getResources().getDrawable(R.drawable.ic_close_black_24dp)
        );

        controlsLayout.addView(backButton);
        controlsLayout.addView(forwardButton);
        controlsLayout.addView(refreshButton);
        controlsLayout.addView(closeButton);

        webView = new WebView(this);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // Makes the WebView end at the top of the control bar instead of running under it. This
        // rule only works because controlsLayout was given CONTROLS_ID.
        webViewParams.addRule(RelativeLayout.ABOVE, CONTROLS_ID);
        webView.setLayoutParams(webViewParams);
        contentLayout.addView(webView);

        //progress bar
        LayoutInflater inflater = getLayoutInflater();
        // With attachToRoot true, inflate returns contentLayout rather than the inflated view, so
        // the progress bar is looked up inside the content layout.
        View progressBarLayout = inflater.inflate(R.layout.layout_obtavel_progress_bar, contentLayout, true);
        progressBar = (ProgressBar) progressBarLayout.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        return obtavelLayout;
    }

    /**
     * Gives every button weight 1.0, so the four buttons share the bar's width evenly. An enabled
     * button shows enabledDrawable, because that state is listed first in the state list.
     */
    private ImageButton createNavButton(Drawable enabledDrawable, Drawable disabledDrawable) {
        ImageButton button = new ImageButton(this);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1.0f
        );
        buttonParams.gravity = Gravity.CENTER_VERTICAL;

        button.setLayoutParams(buttonParams);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, disabledDrawable);

        // Transparent background so that only the icon shows against the dark gray bar.
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageDrawable(drawable);

        return button;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // Loads the URL that open() put into the intent extra.
        webView.loadUrl(getIntent().getStringExtra(DESTINATION_URL_KEY));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Back and forward are made enabled and clickable only when the WebView's history
                // allows it. This is checked again after every finished page.
                backButton.setEnabled(view.canGoBack());
                backButton.setClickable(view.canGoBack());
                forwardButton.setEnabled(view.canGoForward());
                forwardButton.setClickable(view.canGoForward());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Forward stays disabled while a page loads; onPageFinished turns it back on if
                // the history has a forward entry.
                forwardButton.setEnabled(false);
                forwardButton.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true only when the URL is handed to another app. That happens when both
                // IntentUtil checks pass: the view intent is started and this browser finishes.
                // Otherwise it returns false, so the WebView loads the URL itself. A null URL is
                // never handed off.
                boolean isUrlLoaded = false;

                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    if (IntentUtil.isDeepLinkUrl(url) && IntentUtil.isIntentPresent(ObtaVelBrowser.this, intent)) {
                        startActivity(intent);
                        ObtaVelBrowser.this.finish();

                        isUrlLoaded = true;
                    }
                }

                return isUrlLoaded;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int loadProgress) {
                setTitle("Loading...");
                // Activity progress runs from 0 to 10000, so the page's 0–100 progress is
                // multiplied by 100; for example, 45 becomes 4500.
                setProgress(loadProgress * 100);
                // Once loading reaches 100, the spinner is hidden and the title is replaced with
                // the page URL.
                if (loadProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                    ObtaVelBrowser.this.setTitle(view.getUrl());
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so that a click with no history left does nothing.
                if (webView.canGoBack()) webView.goBack();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) webView.goForward();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtaVelBrowser.this.finish();
            }
        });

        // Cookie syncing starts here, stops in onPause() and starts again in onResume().
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Starts the browser on destinationUrl unless one is already launched. FLAG_ACTIVITY_NEW_TASK
     * is needed so that a Context that is not an Activity can start it.
     */
    public static void open(Context context, String destinationUrl) {
        if (!launched) {
            launched = true;
            Intent intent = new Intent(context, ObtaVelBrowser.class);
            intent.putExtra(DESTINATION_URL_KEY, destinationUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);

        // requestWindowFeature must be called before setContentView, or the framework throws.
        // These calls hide the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Views first, then initWebView(), which relies on the fields createLayout() assigns.
        setContentView(createLayout());
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the flag lets the next open() call launch a browser again.
        launched = false;
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        CookieSyncManager.getInstance().stopSync();
        // Pauses the WebView together with the activity and passes along whether the activity is
        // finishing.
        WebViewUtil.onPause(webView, isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();

        CookieSyncManager.getInstance().startSync();
        WebViewUtil.onResume(webView);
    }
}
