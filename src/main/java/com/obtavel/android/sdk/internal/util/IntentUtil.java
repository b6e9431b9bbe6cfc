package com.obtavel.android.sdk.internal.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Tells web links from deep links, and whether an app on the device handles an intent.
 */
public final class IntentUtil {

    public static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** A URL with a scheme other than http or https, e.g. market://details?id=... */
    public static boolean isDeepLinkUrl(String url) {
        return Uri.parse(url).getScheme() != null && !isHttpUrl(url);
    }

    public static boolean isIntentPresent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
