/*
 * Full-screen host for an interstitial view controller. onCreate reads the registry key from the
 * "interstitial" extra, looks the controller up in MRAIDData and hands it this activity;
 * configuration changes and destruction are then forwarded to that same controller. The static
 * helpers read the system auto-rotate setting and turn the display rotation into an ActivityInfo
 * orientation constant.
 */
package com.obtavel.android.sdk.internal.mraid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

@TargetApi(17)
public class MRAIDInterstitialActivity extends Activity {
    private MRAIDInterstitialViewController viewController;

    /**
     * Treats rotation as locked whenever the accelerometer-rotation setting is anything but 1,
     * including when the setting is absent and the default 0 is returned.
     */
    static boolean isAutoRotateOff(Context context) {
        return (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1);
    }

    /**
     * Real metrics include the system bars, so width and height cover the whole panel and can be
     * compared directly.
     */
    static int getScreenOrientation(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int rotation = display.getRotation();

        boolean isTabletDevice = false;
        boolean isPortrait = false;
        // Decides the display's natural orientation. Dimensions that fit the rotation of a
        // natural-portrait device take the first branch, and everything else is treated as
        // natural-landscape. For example, 1080x1920 at ROTATION_0 gives PORTRAIT, while 1920x1080
        // at ROTATION_0 falls to the else branch and gives LANDSCAPE. A square panel at ROTATION_0
        // counts as portrait.
        if (((height >= width) && ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)))
                || ((width >= height) && ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)))
                ) {
            isPortrait = true;
        } else {
            isTabletDevice = true;
        }
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (isPortrait) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
            }
        } else if (isTabletDevice) {
            // On a natural-landscape panel each rotation lands 90 degrees further on, so
            // ROTATION_90 maps to REVERSE_PORTRAIT and ROTATION_270 maps to PORTRAIT.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Gives callers the framework's default back handling, which the override below does not
     * invoke.
     */
    void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (viewController != null) {
            viewController.attachActivity(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (viewController != null) {
            viewController.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        // If no controller is registered under the key, find returns null and every later forward
        // is skipped.
        viewController = (MRAIDInterstitialViewController) MRAIDData.getInstance().find(getIntent().getIntExtra("interstitial", 0));

        if (viewController != null) {
            viewController.onCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (viewController != null) {
            viewController.onDestroy(this);
        }
        // Cleared so that any forwards arriving after destruction do nothing.
        viewController = null;
    }
}
