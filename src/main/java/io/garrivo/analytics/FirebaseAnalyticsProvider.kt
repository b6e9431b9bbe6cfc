/*
 * Wraps one FirebaseAnalytics instance behind the AnalyticsProvider interface, so every logging
 * and property call does nothing until init has stored that instance. Ad impressions are sent as
 * "ad_impression" events built from the AdInfo's Firebase params, and a non-null user id is also
 * given to Crashlytics. linkAppInstanceId passes this device's Firebase instance id to another
 * provider once the id task succeeds.
 */
package io.garrivo.analytics

import android.Manifest
import android.content.Context
import androidx.annotation.RequiresPermission
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.garrivo.core.Extensions.toBundle

/**
 * Analytics provider backed by Firebase Analytics.
 */
object FirebaseAnalyticsProvider : AnalyticsProvider {

  private var analytics: FirebaseAnalytics? = null

  @RequiresPermission(
    allOf = [
      Manifest.permission.INTERNET,
      Manifest.permission.ACCESS_NETWORK_STATE,
      Manifest.permission.WAKE_LOCK
    ]
  )
  fun init(context: Context) {
    // Only the first call sets the instance; later calls, even with another context, keep it.
    if (analytics == null) {
      analytics = FirebaseAnalytics.getInstance(context).also {
        // A null value clears this user property on the stored instance.
        it.setUserProperty("development_build", null)
      }
    }
  }

  /**
   * Log this device's firebase id with other analytics providers
   */
  fun linkAppInstanceId(provider: AnalyticsProvider) {
    // Before init nothing is registered, and a failed id task logs nothing.
    analytics?.appInstanceId?.addOnSuccessListener { firebaseId ->
      provider.logEvent("firebase_id", mapOf("analytics_id" to firebaseId))
    }
  }

  override fun logEvent(name: String, params: Map<String, Any?>?) {
    analytics?.logEvent(name, params?.toBundle())
  }

  override fun logAdInfo(info: AdInfo) {
    logEvent("ad_impression", info.toFirebaseParams())
  }

  override fun setUserId(userId: String?) {
    analytics?.setUserId(userId)
    // A null id clears only the analytics id; Crashlytics keeps whatever id it already had.
    if (userId != null) {
      FirebaseCrashlytics.getInstance().setUserId(userId)
    }
  }

  override fun setUserProperty(name: String, value: String?) {
    analytics?.setUserProperty(name, value)
  }

  override fun logPurchase(details: ProductDetails, purchase: Purchase) {
    // Only subscriptions produce an event here; other product types are not logged by this
    // provider.
    when (details.productType) {
      BillingClient.ProductType.SUBS -> {
        logEvent(
          "subscribed",
          mapOf("product_id" to details.productId, "transaction_id" to purchase.purchaseToken)
        )
      }
    }
  }

}
