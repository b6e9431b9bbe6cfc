/* The engine's side of IGWebView's native methods (its in-game web view library): each call is printed. */
package host.engine;

import android.graphics.Bitmap;

import com.eltetor.ingame.webview.IGWebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.Sandbox;

@Implements(IGWebView.class)
public class ShadowIGWebView extends org.robolectric.shadows.ShadowWebView {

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
}
