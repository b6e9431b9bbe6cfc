/*
 * Pairs each Play Billing product-type string with an enum constant, and indexes the constants by
 * that string in a static map for reverse lookup.
 */
package org.torbezo.hollywood.purchase.billing;

import com.android.billingclient.api.BillingClient;

import java.util.HashMap;
import java.util.Map;

public enum ProductTypeWrapper
{
  IN_APP(BillingClient.ProductType.INAPP),
  SUB(BillingClient.ProductType.SUBS);

  public final String type;
  private static final Map<String, ProductTypeWrapper> map = new HashMap<>();

  static
  {
    for (ProductTypeWrapper productTypeWrapper : values())
    {
      map.put(productTypeWrapper.type, productTypeWrapper);
    }
  }

  ProductTypeWrapper(String billingClientProductType)
  {
    this.type = billingClientProductType;
  }

  /**
   * Returns null for any string other than the two billing product types.
   */
  public static ProductTypeWrapper findByTypeString(String type)
  {
    return map.get(type);
  }
}
