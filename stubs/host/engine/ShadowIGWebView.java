/*
 * The engine's side of IGWebView's native methods (its in-game web view library): each call is
 * printed. It also plays the browser engine's part that Robolectric's WebView leaves out: a page
 * loaded from a URL is requested through the view's client (off the main thread, as the browser
 * asks it), an HTTP error is reported to the client as the page's error, every load finishes
 * (onPageFinished) on the main looper, and the page is then drawn once, as the next frame would.
 */
package host.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltetor.ingame.webview.IGWebView;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import host.Sandbox;

@Implements(IGWebView.class)
public class ShadowIGWebView extends org.robolectric.shadows.ShadowWebView {

    @RealObject
    private WebView mRealView;

    @Implementation
    protected static void onInvalidate(int slot) {
        Sandbox.engine("IGWebView.onInvalidate", slot);
    }

    @Implementation
    protected static void onRenderFrame(int slot) {
        Sandbox.engine("IGWebView.onRenderFrame", slot);
    }

    @Implementation
    protected static void onUpdateBitmap(int slot, Bitmap bitmap, boolean retainOldImageOnFailure) {
        Sandbox.engine("IGWebView.onUpdateBitmap", slot, bitmap.getWidth() + "x" + bitmap.getHeight(), retainOldImageOnFailure);
    }

    @Implementation
    protected static void setUserAgent(String userAgent) {
        Sandbox.engine("IGWebView.setUserAgent", userAgent);
    }

    @Implementation
    protected static void changeState(int slot, int mask, int state, boolean t) {
        Sandbox.engine("IGWebView.changeState", slot, mask, state, t);
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        WebViewClient client = getWebViewClient();
        if (client == null || url.startsWith("about:")) {
            finish(url);
            return;
        }
        new Thread(() -> {
            WebResourceResponse response = client.shouldInterceptRequest(mRealView, url);
            int status = response != null ? response.getStatusCode() : 200;
            if (response != null && response.getData() != null) {
                try (InputStream page = response.getData()) {
                    while (page.read() >= 0) {
                        // the browser reads the whole page
                    }
                } catch (java.io.IOException e) {
                    status = 500;
                }
            }
            int finalStatus = status;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (finalStatus >= 400) {
                    client.onReceivedHttpError(mRealView, request(url), response);
                }
                finish(url);
            });
        }, "IGWebView page " + url).start();
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        new Handler(Looper.getMainLooper()).post(() -> finish(baseUrl));
    }

    /** The page has finished loading; the next frame draws the view. */
    private void finish(String url) {
        WebViewClient client = getWebViewClient();
        if (client != null) {
            client.onPageFinished(mRealView, url);
        }
        int width = Math.max(1, mRealView.getLayoutParams() != null ? mRealView.getLayoutParams().width : 1);
        int height = Math.max(1, mRealView.getLayoutParams() != null ? mRealView.getLayoutParams().height : 1);
        mRealView.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
