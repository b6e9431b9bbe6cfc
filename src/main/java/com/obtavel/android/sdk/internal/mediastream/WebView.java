/*
 * Extends the platform WebView so that every client set on it is wrapped in a forwarding
 * WebViewClient. The wrapper passes each callback it overrides straight to the stored client,
 * except URL loading, where a MediaStream built around this view is asked first and can claim the
 * URL. setWebViewClient must be called before any page loads, because the wrapper dereferences the
 * stored client on every callback.
 */
package com.obtavel.android.sdk.internal.mediastream;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

public class WebView extends android.webkit.WebView {
    /**
     * Client supplied by the caller. The wrapper installed in setWebViewClient reads this field on
     * each callback, so a later call changes the target for all forwarded events.
     */
    private WebViewClient webViewClient;
    /**
     * Built once per view, just after the superclass constructor returns, and shared by every
     * wrapper this view installs.
     */
    private MediaStream mediaStream = new MediaStream(this);

    public WebView(Context context) {
        this(context, null);
    }

    /**
     * Passes the platform's default WebView style attribute, so views inflated from XML and views
     * created in code get the same theme.
     */
    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setWebViewClient(WebViewClient client) {
        // Stored before the wrapper is installed, because every forwarding method reads this field
        // rather than the argument.
        webViewClient = client;

        // Only this anonymous wrapper is registered with the superclass; the caller's client is
        // never handed to the platform directly.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
                webViewClient.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
                webViewClient.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                webViewClient.onLoadResource(view, url);
            }

            // @TargetApi only silences lint; the framework invokes this callback only on versions
            // that define it.
            @TargetApi(23)
            @Override
            public void onPageCommitVisible(android.webkit.WebView view, String url) {
                webViewClient.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                webViewClient.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                webViewClient.onPageStarted(view, url, favicon);
            }

            @TargetApi(21)
            @Override
            public void onReceivedClientCertRequest(android.webkit.WebView view, ClientCertRequest request) {
                webViewClient.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                webViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
                webViewClient.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(android.webkit.WebView view, HttpAuthHandler handler, String host, String realm) {
                webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @TargetApi(23)
            @Override
            public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                webViewClient.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
                webViewClient.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                webViewClient.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
                webViewClient.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg, Message continueMsg) {
                webViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
            }

            @TargetApi(21)
            @Override
            public void onUnhandledInputEvent(android.webkit.WebView view, InputEvent event) {
                webViewClient.onUnhandledInputEvent(view, event);
            }

            @Override
            public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
                webViewClient.onUnhandledKeyEvent(view, event);
            }

            // If the stored client returns null, the WebView fetches the resource itself; a
            // non-null response is served in its place.
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
                return webViewClient.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                return webViewClient.shouldInterceptRequest(view, url);
            }

            // Returning true tells the WebView that the host handles this key, so the page does
            // not receive it.
            @Override
            public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
                return webViewClient.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Order matters here because of short-circuiting. When MediaStream returns true,
                // the stored client is not asked and the load is cancelled; only URLs that
                // MediaStream declines reach the caller's handler. The suppressed deprecation
                // warning refers to this String-based overload.
                return mediaStream.shouldOverrideUrlLoading(view, url)
                    || webViewClient.shouldOverrideUrlLoading(view, url)
                    ;
            }
        });
    }
}
