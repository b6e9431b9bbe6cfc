package org.torbezo.hollywood;

import android.app.Activity;

import com.eltetor.ingame.webview.IGWebView;

/**
 * Sets up the in-game ads: the in-game web views that render ads into the engine's scene get the
 * activity they are created in.
 */
public class AnzuBridge {

    public static void setup(Activity activity) {
        IGWebView.globalInit(activity);
    }
}
