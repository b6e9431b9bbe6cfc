/*
 * Small helpers of the SDK: device and app facts for the session, event exclusion, and the loyalty
 * screens' measuring and fading.
 */
package com.syrira.syriraSDK.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public final class SyriraUtils {
    private SyriraUtils() {
    }

    /**
     * The network operator's name, or an empty string without telephony.
     */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the action name is one of the excluded events.
     */
    public static boolean checkEqualsExcluded(String name, List<String> excluded) {
        return excluded != null && name != null && excluded.contains(name);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean notNullOrEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The bounds the text takes when drawn with the paint.
     */
    public static Rect textViewSizeCalculator(String text, Paint paint) {
        Rect bounds = new Rect();
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }

    public static void showAnimation(View view) {
        view.animate().alpha(1f).setDuration(200).start();
    }

    public static void hideAnimation(View view) {
        view.animate().alpha(0f).setDuration(200).start();
    }
}
