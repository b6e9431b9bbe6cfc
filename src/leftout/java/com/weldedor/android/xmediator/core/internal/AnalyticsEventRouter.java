/*
 * Forwards ad revenue, purchases and app events to every AnalyticsService returned by
 * PluginServiceProvider. Each route checks the plugin analytics routing toggle first. It then
 * converts the public entity into its analytics counterpart and calls the matching log method on
 * each service. A failure in one service is caught and logged as a warning under
 * AnalyticsLogging.CATEGORY, so it never reaches the caller or the other services.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.domain.plugin.AnalyticsService;
import com.drabenex.xmediator.core.domain.plugin.PluginServiceProvider;
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsAppEvent;
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsImpressionData;
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsPurchaseEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

import kotlin.ExceptionsKt;
import kotlin.collections.MapsKt;

public final class AnalyticsEventRouter {
    @Nullable
    public static volatile AnalyticsEventRouter instance;

    public static void routeAdRevenue(ImpressionData impressionData) {
        // The toggle is read on every call; when it is off, no service sees the impression and
        // nothing is logged.
        if (XMediatorToggles.INSTANCE.isPluginAnalyticsEventRoutingEnabled$com_weldedor_android_xmediator_core()) {
            for (AnalyticsService analytics : PluginServiceProvider.INSTANCE.allAnalytics$com_weldedor_android_xmediator_core()) {
                // The try is inside the loop, so one throwing service is logged and skipped while
                // the remaining services still receive the data.
                try {
                    AnalyticsImpressionData.Companion.getClass();
                    float ecpm = impressionData.getEcpm();
                    float revenue = impressionData.getRevenue();
                    String subNetworkName = impressionData.getSubNetworkName();
                    String mediation = impressionData.getMediation();
                    String adNetwork = impressionData.getAdNetwork();
                    String creativeId = impressionData.getCreativeId();
                    String placementId = impressionData.getPlacementId();
                    String adSpace = impressionData.getAdSpace();
                    String id = impressionData.getId();
                    String adType = impressionData.getAdType();
                    // The argument order differs from the order the getters are read: mediation
                    // and adNetwork precede subNetworkName, and adSpace precedes placementId. Keep
                    // that order when editing.
                    analytics.logImpression(new AnalyticsImpressionData(ecpm, revenue, mediation, adNetwork,
                            subNetworkName, creativeId, adSpace, placementId, id, adType));
                } catch (Exception e) {
                    XMediatorLogger logger = XMediatorLogger.INSTANCE;
                    Category.Companion companion = Category.Companion;
                    String category = AnalyticsLogging.CATEGORY;
                    companion.getClass();
                    // The warning text is built by adRevenueErrorMessage from the caught
                    // exception.
                    logger.warning_brL6HTI(category, () -> adRevenueErrorMessage(e));
                }
            }
        }
    }

    /**
     * Example: the message is "Error routing app event: " followed by ExceptionsKt.stackTraceToString(e).
     */
    public static final String appEventErrorMessage(Exception e) {
        return "Error routing app event: " + ExceptionsKt.stackTraceToString(e);
    }

    public static final String purchaseErrorMessage(Exception e) {
        return "Error routing purchase: " + ExceptionsKt.stackTraceToString(e);
    }

    public static void routePurchase(PurchaseEvent event) {
        if (XMediatorToggles.INSTANCE.isPluginAnalyticsEventRoutingEnabled$com_weldedor_android_xmediator_core()) {
            for (AnalyticsService analytics : PluginServiceProvider.INSTANCE.allAnalytics$com_weldedor_android_xmediator_core()) {
                try {
                    AnalyticsPurchaseEvent.Companion.getClass();
                    // The amount, currency, sku and name are passed through unchanged and in that
                    // order.
                    analytics.logPurchase(new AnalyticsPurchaseEvent(event.getAmount(), event.getCurrency(),
                            event.getSku(), event.getName()));
                } catch (Exception e) {
                    XMediatorLogger logger = XMediatorLogger.INSTANCE;
                    Category.Companion companion = Category.Companion;
                    String category = AnalyticsLogging.CATEGORY;
                    companion.getClass();
                    logger.warning_brL6HTI(category, () -> purchaseErrorMessage(e));
                }
            }
        }
    }

    public static final String adRevenueErrorMessage(Exception e) {
        return "Error routing ad revenue: " + ExceptionsKt.stackTraceToString(e);
    }

    public static void routeAppEvent(AppEvent event) {
        if (XMediatorToggles.INSTANCE.isPluginAnalyticsEventRoutingEnabled$com_weldedor_android_xmediator_core()) {
            for (AnalyticsService analytics : PluginServiceProvider.INSTANCE.allAnalytics$com_weldedor_android_xmediator_core()) {
                try {
                    AnalyticsAppEvent.Companion.getClass();
                    String name = event.getName();
                    CustomProperties properties = event.getProperties();
                    Map<String, Object> all;
                    // A null property set and a null map from getAll both fall back to the same
                    // MapsKt.emptyMap() value, so services never receive the null itself.
                    if (properties == null || (all = properties.getAll()) == null) {
                        all = MapsKt.emptyMap();
                    }
                    // The nullable custom flag is passed through as is, null included.
                    Boolean custom = event.getCustom$com_weldedor_android_xmediator_core();
                    analytics.logEvent(new AnalyticsAppEvent(name, all, custom));
                } catch (Exception e) {
                    XMediatorLogger logger = XMediatorLogger.INSTANCE;
                    Category.Companion companion = Category.Companion;
                    String category = AnalyticsLogging.CATEGORY;
                    companion.getClass();
                    logger.warning_brL6HTI(category, () -> appEventErrorMessage(e));
                }
            }
        }
    }
}
