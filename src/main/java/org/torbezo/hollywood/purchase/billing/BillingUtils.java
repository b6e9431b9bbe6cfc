/*
 * Translates Play Billing response codes, purchase states and verification codes into readable
 * names. It also maps billing responses and verification results onto IAP manager status integers,
 * using two lookup tables that are filled once in the static initializer. It hashes a string to
 * Base64-encoded SHA-256 through the project's Base64 helper. It flattens a ProductDetails into a
 * Gson JsonObject, reading the price from the subscription's first pricing phase or from the
 * one-time offer. Every member is static, and the tables are only written during class
 * initialization.
 */
package org.torbezo.hollywood.purchase.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.torbezo.hollywood.purchase.util.Base64;

import unnamed.Diagnostics;

public class BillingUtils
{
  /**
   * Divisor that turns Play Billing micro-unit prices into whole currency units, e.g. 4990000
   * micros / 1000000 = 4.99.
   */
  public static final int MICROS_AMOUNT = 1000000;
  private static final String TAG = "BillingUtils";

  /**
   * Keyed by the verification codes named in getVerificationStatusAsString; codes absent here,
   * such as 0 and 101, fall through to status 1 in mapVerificationStatusToIAPManagerStatus.
   */
  private static final Map<Integer, Integer> VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS = new HashMap<>();
  /**
   * Billing response codes with no entry, such as ITEM_ALREADY_OWNED, DEVELOPER_ERROR and ERROR,
   * come out as 1 from mapBillingResponseCodeToIAPManagerStatus.
   */
  private static final Map<Integer, Integer> BILLING_RESPONSE_TO_IAP_MANAGER_STATUS = new HashMap<>();

  static
  {
    // Verification status codes (see getVerificationStatusAsString) to IAP manager status codes.
    {
      VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.put(1, 0);
      VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.put(2, 4);
      VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.put(100, 3);
      VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.put(99, 4);
      VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.put(102, 4);
      VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.put(103, 4);
    }

    {
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.OK, 0);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.USER_CANCELED, 6);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, 2);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, 11);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, 12);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, 13);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, 14);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, 15);
      BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.put(BillingClient.BillingResponseCode.NETWORK_ERROR, 16);
    }
  }

  /**
   * Gives the constant's name for logging; any code not listed returns an empty string rather than
   * null.
   */
  public static String getBillingResponseCodeAsString(int billingResponseCode)
  {
    String responseCodeString = "";
    switch (billingResponseCode)
    {
      case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
      {
        responseCodeString = "BILLING_UNAVAILABLE";
        break;
      }
      case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
      {
        responseCodeString = "FEATURE_NOT_SUPPORTED";
        break;
      }
      case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
      {
        responseCodeString = "ITEM_ALREADY_OWNED";
        break;
      }
      case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
      {
        responseCodeString = "ITEM_NOT_OWNED";
        break;
      }
      case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
      {
        responseCodeString = "ITEM_UNAVAILABLE";
        break;
      }
      case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
      {
        responseCodeString = "DEVELOPER_ERROR";
        break;
      }
      case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
      {
        responseCodeString = "SERVICE_DISCONNECTED";
        break;
      }
      case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
      {
        responseCodeString = "SERVICE_UNAVAILABLE";
        break;
      }
      case BillingClient.BillingResponseCode.USER_CANCELED:
      {
        responseCodeString = "USER_CANCELED";
        break;
      }
      case BillingClient.BillingResponseCode.ERROR:
      {
        responseCodeString = "ERROR";
        break;
      }
      case BillingClient.BillingResponseCode.OK:
      {
        responseCodeString = "OK";
        break;
      }
      case BillingClient.BillingResponseCode.NETWORK_ERROR:
      {
        responseCodeString = "NETWORK_ERROR";
        break;
      }
    }
    return responseCodeString;
  }

  /**
   * Follows the same pattern as the response-code names: an unrecognised state yields an empty
   * string.
   */
  public static String getPurchaseStateAsString(int purchaseStateInt)
  {
    String purchaseState = "";
    switch (purchaseStateInt)
    {
      case Purchase.PurchaseState.UNSPECIFIED_STATE:
      {
        purchaseState = "UNSPECIFIED_STATE";
        break;
      }
      case Purchase.PurchaseState.PENDING:
      {
        purchaseState = "PENDING";
        break;
      }
      case Purchase.PurchaseState.PURCHASED:
      {
        purchaseState = "PURCHASED";
        break;
      }
    }
    return purchaseState;
  }

  /**
   * Returns null both for null input, after reporting it, and when no SHA-256 digest is available,
   * after printing the stack trace.
   */
  public static String getSHA256InBase64(final String value)
  {
    if (value == null)
    {
      Diagnostics.report("value cannot be null");
      return null;
    }

    String valueInSHA256Base64 = null;
    try
    {
      final MessageDigest digester = MessageDigest.getInstance("SHA-256");
      // getBytes() uses the platform default charset, so the same text can hash differently where
      // the defaults differ.
      final byte[] valueInSHA256 = digester.digest(value.getBytes());
      valueInSHA256Base64 = Base64.encode(valueInSHA256);
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    return valueInSHA256Base64;
  }

  /**
   * The names match the numeric codes used as keys in the verification-status table; unknown codes
   * give an empty string.
   */
  public static String getVerificationStatusAsString(int verificationStatus)
  {
    String verificationStatusString = "";
    switch (verificationStatus)
    {
      case 0:
      {
        verificationStatusString = "UNDEFINED";
        break;
      }
      case 100:
      {
        verificationStatusString = "CONNECTION_FAILED";
        break;
      }
      case 102:
      {
        verificationStatusString = "HTTP_PROBLEM";
        break;
      }
      case 101:
      {
        verificationStatusString = "MALFORMED_URL";
        break;
      }
      case 103:
      {
        verificationStatusString = "RUNTIME_EXCEPTION";
        break;
      }
      case 99:
      {
        verificationStatusString = "UNKNOWN_ERROR";
        break;
      }
      case 2:
      {
        verificationStatusString = "FAILED";
        break;
      }
      case 1:
      {
        verificationStatusString = "SUCCESS";
        break;
      }
    }
    return verificationStatusString;
  }

  /**
   * Looks the code up in the static table; e.g. USER_CANCELED gives 6, while a code missing from
   * the table, like DEVELOPER_ERROR, gives 1.
   */
  public static int mapBillingResponseCodeToIAPManagerStatus(int billingResponseCode)
  {
    if (BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.containsKey(billingResponseCode))
    {
      return BILLING_RESPONSE_TO_IAP_MANAGER_STATUS.get(billingResponseCode);
    }
    else
    {
      return 1;
    }
  }

  /**
   * Does the same lookup for verification results: SUCCESS (1) gives 0, CONNECTION_FAILED (100)
   * gives 3, and MALFORMED_URL (101) is absent, so it gives 1.
   */
  public static int mapVerificationStatusToIAPManagerStatus(final int verificationStatus)
  {
    if (VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.containsKey(verificationStatus))
    {
      return VERIFICATION_STATUS_TO_IAP_MANAGER_STATUS.get(verificationStatus);
    }
    return 1;
  }

  /**
   * productDetails must be non-null, because its id, type, title and description are read after
   * the try block, where no exception is caught.
   */
  public static JsonObject productDetailsToJsonObject(ProductDetails productDetails)
  {
    JsonObject jsonObject = new JsonObject();
    double priceInLocalCurrency = 0;
    String price = "";
    String priceCurrencyCode = "";
    try
    {
      // Price data sits in different places for each product type, so subscriptions and one-time
      // products are read separately.
      if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS))
      {
        // Only the first offer's first pricing phase is read, whatever later phases cost; empty
        // offer or phase lists throw IndexOutOfBoundsException, which the catch below does not
        // handle.
        ProductDetails.PricingPhase pricingPhase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
        // The cast to double comes before the division so fractional units survive; e.g. 4990000 /
        // 1000000 gives 4.99 instead of the integer 4.
        priceInLocalCurrency = (double) pricingPhase.getPriceAmountMicros() / MICROS_AMOUNT;
        price = pricingPhase.getFormattedPrice();
        priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
      }
      else
      {
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
        priceInLocalCurrency = (double) oneTimePurchaseOfferDetails.getPriceAmountMicros() / MICROS_AMOUNT;
        price = oneTimePurchaseOfferDetails.getFormattedPrice();
        priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
      }
    }
    catch (NullPointerException e)
    {
      e.getMessage();
    }
    // If a NullPointerException was caught above, for example from null offer details, price and
    // currency stay empty and priceInLocalCurrency stays 0, but the object is still built and
    // returned.
    jsonObject.addProperty("productId", productDetails.getProductId());
    jsonObject.addProperty("price", price);
    jsonObject.addProperty("priceCurrencyCode", priceCurrencyCode);
    jsonObject.addProperty("priceInLocalCurrency", priceInLocalCurrency);
    jsonObject.addProperty("type", productDetails.getProductType());
    jsonObject.addProperty("title", productDetails.getTitle());
    jsonObject.addProperty("description", productDetails.getDescription());
    return jsonObject;
  }
}
