/*
 * Builds the JSON body for user properties from the public UserProperties object, with field names
 * set by the SerializedName annotations. Factory.create converts each input into its wire form. It
 * drops blank user ids and turns the install date into whole seconds. It flattens the optional
 * purchase summary into three nullable fields. The custom-properties and attribution maps are
 * passed through as returned.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.InAppPurchaseSummary;
import com.drabenex.xmediator.core.api.entities.UserProperties;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;
import kotlin.text.StringsKt;

public final class UserPropertiesPayload {
    @SerializedName("app_user_id")
    @Nullable
    private final String appUserId;

    @SerializedName("$install_date")
    @Nullable
    private final Long installDate;

    @SerializedName("$lt_iap_count")
    @Nullable
    private final Integer iapCount;

    @SerializedName("$lt_iap_spend")
    @Nullable
    private final Double iapSpend;

    @SerializedName("$iap_currency")
    @Nullable
    private final String iapCurrency;

    @SerializedName("$cp")
    @NotNull
    private final Map<String, Object> customProperties;

    @SerializedName("$plugins")
    @Nullable
    private final Map<String, Object> plugins;

    public static final class Factory {
        @NotNull
        public static UserPropertiesPayload create(@NotNull UserProperties properties) {
            String userId = properties.getUserId();
            Long installSeconds;
            // A null or whitespace-only id becomes null, so an id of three spaces is sent as
            // absent, not as blank text.
            if (userId == null || StringsKt.isBlank(userId)) {
                userId = null;
            }
            Date installDate = properties.getInstallDate();
            if (installDate != null) {
                // Integer division truncates toward zero, so 5999 ms becomes 5 seconds.
                installSeconds = Long.valueOf(installDate.getTime() / 1000);
            } else {
                installSeconds = null;
            }
            InAppPurchaseSummary purchaseSummary = properties.getPurchaseSummary();
            // With no purchase summary, count, spend and currency all come out null; each is read
            // from a separate getPurchaseSummary call.
            Integer purchaseCount = purchaseSummary != null ? purchaseSummary.getNumberOfPurchases() : null;
            InAppPurchaseSummary purchaseSummary2 = properties.getPurchaseSummary();
            Double totalSpent = purchaseSummary2 != null ? purchaseSummary2.getTotalAmountSpent() : null;
            InAppPurchaseSummary purchaseSummary3 = properties.getPurchaseSummary();
            String currencyCode = purchaseSummary3 != null ? purchaseSummary3.getCurrencyCode() : null;
            // Custom properties always yield a map, while a missing attribution leaves plugins
            // null.
            Map<String, Object> all = properties.getCustomProperties().getAll();
            CustomProperties attribution = properties.getAttribution$com_weldedor_android_xmediator_core();
            return new UserPropertiesPayload(userId, installSeconds, purchaseCount, totalSpent, currencyCode, all, attribution != null ? attribution.getAll() : null);
        }
    }

    public UserPropertiesPayload(@Nullable String appUserId, @Nullable Long installDate, @Nullable Integer iapCount, @Nullable Double iapSpend, @Nullable String iapCurrency, @NotNull Map<String, ? extends Object> customProperties, @Nullable Map<String, ? extends Object> plugins) {
        this.appUserId = appUserId;
        this.installDate = installDate;
        this.iapCount = iapCount;
        this.iapSpend = iapSpend;
        this.iapCurrency = iapCurrency;
        // The unchecked casts only widen the wildcard type; the constructor stores the maps it
        // receives as they are, without copying them.
        this.customProperties = (Map<String, Object>) customProperties;
        this.plugins = (Map<String, Object>) plugins;
    }
}
