package com.obtavel.android.sdk.internal.util;

import android.webkit.WebView;

/**
 * Pauses and resumes a web view with its screen; a finishing screen's page also stops loading.
 */
public final class WebViewUtil {

    public static void onPause(WebView webView, boolean isFinishing) {
        if (isFinishing) {
            webView.stopLoading();
        }
        webView.onPause();
    }

    public static void onResume(WebView webView) {
        webView.onResume();
    }
}
