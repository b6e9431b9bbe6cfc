/*
 * The orientation the loyalty screens open in; the type is the ActivityInfo screen orientation.
 */
package com.syrira.syriraSDK.loyalty.ui;

import android.content.pm.ActivityInfo;

public enum Orientation {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    AUTO(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    private final int orientationType;

    Orientation(int orientationType) {
        this.orientationType = orientationType;
    }

    public int getOrientationType() {
        return orientationType;
    }
}
