/*
 * Sends events, ad revenue, user ids, global properties and purchases to the Singular SDK, and
 * links it with Firebase both ways. initialize builds a config with createConfig and passes it to
 * initSdk, which starts Singular and then asks Firebase to log its instance id as a Singular
 * "firebase_id" event. Attribution data that Singular reports through the config callback is
 * copied into Firebase user properties. Subscriptions are logged as "subscribed" events, and other
 * products are logged as revenue.
 */
package io.garrivo.analytics

import android.content.Context
import android.content.Intent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import org.json.JSONException
import org.json.JSONObject

object SingularAnalyticsProvider : AnalyticsProvider {

  private fun onDeviceAttribution(info: Map<String, Any>) {
    forwardAttribution(info)
  }

  /**
   * Initialize SDK with SingularConfig object
   */
  fun initSdk(context: Context, config: SingularConfig) {
    Singular.init(context, config)
    // Firebase must already be initialized, or no id listener is added and the link is skipped.
    FirebaseAnalyticsProvider.linkAppInstanceId(this)
  }

  /**
   * Initialize SDK directly
   */
  fun initialize(context: Context, apiKey: String, secret: String, intent: Intent? = null) {
    initSdk(context, createConfig(apiKey, secret, intent))
  }

  /**
   * Create config with optional deep link intent and attribution handling
   */
  fun createConfig(apiKey: String, secret: String, intent: Intent? = null): SingularConfig {
    val config = SingularConfig(apiKey, secret)
    // The open URI is only set when the launch intent carries data, such as a deep link.
    if (intent?.data != null) {
      config.withOpenURI(intent.data)
    }
    config.withSingularDeviceAttribution(::onDeviceAttribution)
    return config
  }

  /**
   * Forward attribution data to Firebase as user properties
   */
  fun forwardAttribution(data: Map<String, Any>) {
    for (entry in data) {
      // Each key gets the "sin_" prefix, so "network" becomes "sin_network", and each value is
      // sent as its toString text.
      FirebaseAnalyticsProvider.setUserProperty("sin_${entry.key}", entry.value.toString())
    }
  }

  override fun logEvent(name: String, params: Map<String, Any?>?) {
    if (params == null) {
      Singular.event(name)
    } else {
      try {
        // If the JSON cannot be built, the event is dropped and the exception is sent to
        // Crashlytics.
        Singular.eventJSON(name, JSONObject(params))
      } catch (e: JSONException) {
        FirebaseCrashlytics.getInstance().recordException(e)
      }
    }
  }

  override fun logAdInfo(info: AdInfo) {
    Singular.adRevenue(info.toSingularAdData())
  }

  override fun setUserId(userId: String?) {
    if (userId != null) {
      Singular.setCustomUserId(userId)
    } else {
      Singular.unsetCustomUserId()
    }
  }

  override fun setUserProperty(name: String, value: String?) {
    if (value != null) {
      Singular.setGlobalProperty(name, value, true)
    } else {
      Singular.unsetGlobalProperty(name)
    }
  }

  override fun logPurchase(details: ProductDetails, purchase: Purchase) {
    when (details.productType) {
      BillingClient.ProductType.SUBS -> {
        logEvent(
          "subscribed",
          mapOf("product_id" to details.productId, "transaction_id" to purchase.purchaseToken)
        )
      }
      else -> {
        // Micros are divided by one million, so 4990000 becomes 4.99; with no one-time offer
        // details, the code sends "USD" and 0.0.
        Singular.revenue(
          details.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "USD",
          (details.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L) / 1000000.0,
          purchase,
          mapOf("transaction_id" to purchase.purchaseToken, "pn" to details.name)
        )
      }
    }
  }

}
