/*
 * Collects the string keys, event names, parameter names, marker strings and storage names shared
 * by the analytics code. AbTestAttribution and AbTestAttributionReporter write the texts "_abt_"
 * and "ABTestAttribution" as their own literals instead of reading these constants, so editing a
 * value here does not change what they do.
 */
package io.garrivo.analytics;

import org.jetbrains.annotations.NotNull;

public final class Constants {
   /**
    * Same text as the event name sent by AbTestAttributionReporter and the prefix of its warning
    * and error messages.
    */
   @NotNull
   public static final String ABTEST_ATTRIBUTION_ORIGIN = "ABTestAttribution";
   /**
    * Same prefix that AbTestAttribution strips from parameter keys; its length of 5 is what the
    * substring and the length check there rely on.
    */
   @NotNull
   public static final String ABTEST_PARAM_PREFIX = "_abt_";
   @NotNull
   public static final String AD_CLOSED_EVENT = "ad_closed";
   @NotNull
   public static final String AD_FORMAT_PARAM = "ad_format";
   @NotNull
   public static final String AD_LOADED_EVENT = "ad_loaded";
   @NotNull
   public static final String AD_LOAD_FAILED_EVENT = "ad_load_failed";
   @NotNull
   public static final String AD_OPENED_EVENT = "ad_opened";
   @NotNull
   public static final String AD_REQUESTED_EVENT = "ad_requested";
   @NotNull
   public static final String AD_SHOW_FAILED_EVENT = "ad_show_failed";
   @NotNull
   public static final String AD_UNAVAILABLE_EVENT = "ad_unavailable";
   @NotNull
   public static final String AD_UNIT_PARAM = "ad_unit";
   @NotNull
   public static final String ADMON_USER_LEVEL_REVENUE_MARKER = "__ADMON_USER_LEVEL_REVENUE__";
   @NotNull
   public static final String ADS_SOURCE = "ads";
   @NotNull
   public static final String ANALYTICS_ID = "analytics_id";
   @NotNull
   public static final String CREATIVE_ID_PARAM = "creative_id";
   @NotNull
   public static final String DAYS_SINCE_INSTALL = "days_since_install";
   /**
    * The EARN_ and SPEND_ keys have identical values, so earn and spend events share the parameter
    * names balance, item_group, item_name and value.
    */
   @NotNull
   public static final String EARN_BALANCE = "balance";
   @NotNull
   public static final String EARN_ITEM_GROUP = "item_group";
   @NotNull
   public static final String EARN_ITEM_NAME = "item_name";
   @NotNull
   public static final String EARN_VALUE = "value";
   @NotNull
   public static final String EARN_VIRTUAL_CURRENCY_EVENT = "earn_virtual_currency";
   @NotNull
   public static final String EMPTY = "";
   @NotNull
   public static final String ERROR_PARAM = "error";
   @NotNull
   public static final String FIREBASE_ID = "firebase_id";
   @NotNull
   public static final String IAP_MARKER = "__iap__";
   @NotNull
   public static final String IAP_SOURCE = "iap";
   @NotNull
   public static final String IAP_TRANSACTION_ID = "iap_transaction_id";
   @NotNull
   public static final String INSTALL_TIMESTAMP_KEY = "install_timestamp";
   @NotNull
   public static final Constants INSTANCE;
   @NotNull
   public static final String NETWORK_NAME_PARAM = "network_name";
   @NotNull
   public static final String PACKAGE_NAME = "pn";
   @NotNull
   public static final String PLACEMENT_PARAM = "placement";
   @NotNull
   public static final String PRODUCT_ID = "product_id";
   @NotNull
   public static final String PROVIDER_PARAM = "provider";
   /**
    * PURCHASE_TRANSACTION_ID and TRANSACTION_ID hold the same text, which differs from
    * IAP_TRANSACTION_ID; each constant is separate, so changing one leaves the other as it is.
    */
   @NotNull
   public static final String PURCHASE_TRANSACTION_ID = "transaction_id";
   @NotNull
   public static final String REVENUE_PARAM = "revenue";
   @NotNull
   public static final String REVENUE_PRECISION_PARAM = "revenue_precision";
   @NotNull
   public static final String SESSION_COUNT = "session_count";
   /**
    * Holds the same text as SESSION_COUNT, so the stored key and the parameter name match, but
    * changing one constant does not change the other.
    */
   @NotNull
   public static final String SESSION_COUNT_KEY = "session_count";
   @NotNull
   public static final String SESSION_PREFS_NAME = "io.garrivo.analytics.session";
   @NotNull
   public static final String SOURCE_PARAM = "source";
   @NotNull
   public static final String SPEND_BALANCE = "balance";
   @NotNull
   public static final String SPEND_ITEM_GROUP = "item_group";
   @NotNull
   public static final String SPEND_ITEM_NAME = "item_name";
   @NotNull
   public static final String SPEND_VALUE = "value";
   @NotNull
   public static final String SPEND_VIRTUAL_CURRENCY_EVENT = "spend_virtual_currency";
   @NotNull
   public static final String SUBSCRIBED = "subscribed";
   @NotNull
   public static final String TRANSACTION_ID = "transaction_id";

   static {
      INSTANCE = new Constants();
   }
}
