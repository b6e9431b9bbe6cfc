/*
 * Stand-in for the Google Mobile Ads SDK's entry point, as far as the debugging suite uses it: the
 * Ad Inspector. There is no inspector to show here, so opening it reports at once that it closed,
 * with an error saying it is not available.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_INTERNAL_ERROR, "Ad Inspector is not available"));
    }
}
