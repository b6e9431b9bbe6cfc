/*
 * Collects device hardware details into a key/value map whose contents grow with the requested
 * detail level. Build manufacturer, model and brand are always included. Screen density, pixel
 * size and orientation are added from ordinal 2 upward, and further Build fields from ordinal 3
 * upward. Screen values come from the Resources captured by setApplication and cleared by close;
 * without them the method still answers, with zeros and portrait.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.TuplesKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class DeviceInfoProvider implements DeviceDataSource {
    /**
     * Fallback used when getHardwareInfo is asked for DetailLevel.UNSET.
     */
    @NotNull
    public final DetailLevel detailLevel = DetailLevel.HIGH;
    @Nullable
    public Resources resources;

    public DeviceInfoProvider() {
    }

    public DeviceInfoProvider(int i) {
    }

    @Override
    public final void setApplication(@NotNull Application application) {
        this.resources = application.getResources();
    }

    @Override
    @NotNull
    public final Map<String, Object> getHardwareInfo(@NotNull DetailLevel detailLevel) {
        Map screenInfo;
        DisplayMetrics displayMetrics;
        // UNSET is replaced by the field, so an UNSET request behaves exactly like a HIGH one.
        if (detailLevel == DetailLevel.UNSET) {
            detailLevel = this.detailLevel;
        }
        InfoType infoType = InfoType.CONNECTION_TYPE;
        Locale locale = Locale.US;
        // Keys are lower-cased with Locale.US so they do not depend on the device language; for
        // example HARDWARE_MODEL always becomes hardware_model.
        Map baseInfo = MapsKt.mapOf(TuplesKt.to(KeyFormatter.format(locale, "HARDWARE_MANUFACTURER", locale), Build.MANUFACTURER), TuplesKt.to("HARDWARE_MODEL".toLowerCase(locale), Build.MODEL), TuplesKt.to("HARDWARE_BRAND".toLowerCase(locale), Build.BRAND));
        Resources resources = this.resources;
        // Each metric falls back to 0 when setApplication has not run or close has cleared
        // resources.
        int densityDpi = resources != null && (displayMetrics = resources.getDisplayMetrics()) != null ? displayMetrics.densityDpi : 0;
        Resources resources2 = this.resources;
        DisplayMetrics displayMetrics2 = resources2 != null ? resources2.getDisplayMetrics() : null;
        int heightPixels = displayMetrics2 != null ? displayMetrics2.heightPixels : 0;
        Resources resources3 = this.resources;
        DisplayMetrics displayMetrics3 = resources3 != null ? resources3.getDisplayMetrics() : null;
        int widthPixels = displayMetrics3 != null ? displayMetrics3.widthPixels : 0;
        // Ordinal threshold only; below 2 none of the four screen pairs is built.
        if (detailLevel.ordinal() >= 2) {
            Pair[] screenPairs = new Pair[4];
            screenPairs[0] = TuplesKt.to("HARDWARE_DENSITY_DPI".toLowerCase(locale), Integer.valueOf(densityDpi));
            // Pixel sizes are reported as seen in portrait orientation
            Resources resources4 = this.resources;
            // Orientation 1 is portrait, so the metrics are used as they are; otherwise width and
            // height are swapped. Example: landscape metrics of 2400 by 1080 give width 1080 and
            // height 2400. With no resources the portrait branch is taken.
            screenPairs[1] = TuplesKt.to("HARDWARE_PIXELS_WIDTH".toLowerCase(locale), Integer.valueOf((resources4 == null || resources4.getConfiguration().orientation == 1) ? widthPixels : heightPixels));
            Resources resources5 = this.resources;
            screenPairs[2] = TuplesKt.to("HARDWARE_PIXELS_HEIGHT".toLowerCase(locale), Integer.valueOf((resources5 == null || resources5.getConfiguration().orientation == 1) ? heightPixels : widthPixels));
            Resources resources6 = this.resources;
            screenPairs[3] = TuplesKt.to("HARDWARE_ORIENTATION".toLowerCase(locale), (resources6 == null || resources6.getConfiguration().orientation == 1) ? "portrait" : "landscape");
            screenInfo = MapsKt.mapOf(screenPairs);
        } else {
            screenInfo = MapsKt.emptyMap();
        }
        Map combinedInfo = MapsKt.plus(baseInfo, screenInfo);
        Map buildInfo;
        // Build identifiers such as device, board, host and hardware are reported only from
        // ordinal 3 upward.
        if (detailLevel.ordinal() >= 3) {
            buildInfo = MapsKt.mapOf(TuplesKt.to("HARDWARE_DEVICE".toLowerCase(locale), Build.DEVICE), TuplesKt.to("HARDWARE_BOARD".toLowerCase(locale), Build.BOARD), TuplesKt.to("HARDWARE_TYPE".toLowerCase(locale), Build.TYPE), TuplesKt.to("HARDWARE_TAGS".toLowerCase(locale), Build.TAGS), TuplesKt.to("HARDWARE_HOST".toLowerCase(locale), Build.HOST), TuplesKt.to("HARDWARE_PRODUCT".toLowerCase(locale), Build.PRODUCT), TuplesKt.to("HARDWARE_DISPLAY".toLowerCase(locale), Build.DISPLAY), TuplesKt.to("HARDWARE_HWD".toLowerCase(locale), Build.HARDWARE));
        } else {
            buildInfo = MapsKt.emptyMap();
        }
        return MapsKt.plus(combinedInfo, buildInfo);
    }

    @Override
    public final void close() {
        // After this, getHardwareInfo keeps working but reports 0 for the screen metrics and
        // portrait for orientation.
        this.resources = null;
    }
}
