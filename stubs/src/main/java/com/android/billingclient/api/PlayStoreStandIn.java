// Stand-in for the Google Play store behind Play Billing: the product catalogue, the purchases a test
// granted, and what the account owns. Nothing here is paid for: a purchase flow only succeeds for a product
// that a test's own call to grantPurchase() armed; every other flow ends unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStoreStandIn {
  private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
  private static final Map<String, String> grants = new LinkedHashMap<>();
  private static final List<Purchase> owned = new ArrayList<>();
  private static final Map<Purchase, String> ownedTypes = new LinkedHashMap<>();

  private PlayStoreStandIn() {}

  /** Adds or replaces a product, given in the Play store's SkuDetails JSON shape. */
  public static synchronized SkuDetails addProduct(String skuDetailsJson) {
    try {
      SkuDetails details = new SkuDetails(skuDetailsJson);
      catalogue.put(details.getSku(), details);
      return details;
    } catch (JSONException e) {
      throw new IllegalArgumentException("not a SkuDetails JSON: " + skuDetailsJson, e);
    }
  }

  /**
   * Adds or replaces a product. {@code type} is "inapp" or "subs"; periods are ISO 8601 ("P1M"), empty
   * when the product has none.
   */
  public static SkuDetails addProduct(String sku, String type, String price, long priceAmountMicros,
      String priceCurrencyCode, String subscriptionPeriod, String freeTrialPeriod) {
    try {
      JSONObject json = new JSONObject()
          .put("productId", sku)
          .put("type", type)
          .put("title", sku)
          .put("price", price)
          .put("price_amount_micros", priceAmountMicros)
          .put("price_currency_code", priceCurrencyCode)
          .put("subscriptionPeriod", subscriptionPeriod == null ? "" : subscriptionPeriod)
          .put("freeTrialPeriod", freeTrialPeriod == null ? "" : freeTrialPeriod);
      return addProduct(json.toString());
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * For tests only: lets the next purchase flow for {@code sku} succeed, carrying {@code purchaseToken}
   * (a token the replacement server will accept when the app sends the receipt).
   */
  public static synchronized void grantPurchase(String sku, String purchaseToken) {
    grants.put(sku, purchaseToken);
  }

  /** For tests only: as {@link #grantPurchase(String, String)} with a fresh random token, which it returns. */
  public static String grantPurchase(String sku) {
    String token = "standin-" + UUID.randomUUID();
    grantPurchase(sku, token);
    return token;
  }

  /** What the account owns now (purchases not yet consumed). */
  public static synchronized List<Purchase> ownedPurchases() {
    return new ArrayList<>(owned);
  }

  /** Empties the catalogue, the grants and the owned purchases. */
  public static synchronized void reset() {
    catalogue.clear();
    grants.clear();
    owned.clear();
    ownedTypes.clear();
  }

  static synchronized List<SkuDetails> findProducts(String type, List<String> skus) {
    List<SkuDetails> found = new ArrayList<>();
    for (String sku : skus) {
      SkuDetails details = catalogue.get(sku);
      if (details != null && details.getType().equals(type)) {
        found.add(details);
      }
    }
    return found;
  }

  static synchronized SkuDetails product(String sku) {
    return catalogue.get(sku);
  }

  static synchronized boolean owns(String sku) {
    for (Purchase purchase : owned) {
      if (purchase.getSkus().contains(sku)) {
        return true;
      }
    }
    return false;
  }

  /** Turns an armed grant into an owned purchase; null when no test granted this product. */
  static synchronized Purchase takeGrant(SkuDetails details, String packageName) {
    String token = grants.remove(details.getSku());
    if (token == null) {
      return null;
    }
    Purchase purchase = new Purchase(details.getSku(), token, "GPA.STANDIN-" + UUID.randomUUID(),
        packageName, System.currentTimeMillis());
    owned.add(purchase);
    ownedTypes.put(purchase, details.getType());
    return purchase;
  }

  static synchronized List<Purchase> owned(String type) {
    List<Purchase> result = new ArrayList<>();
    for (Purchase purchase : owned) {
      if (type.equals(ownedTypes.get(purchase))) {
        result.add(purchase);
      }
    }
    return result;
  }

  static synchronized boolean consume(String purchaseToken) {
    for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
      Purchase purchase = it.next();
      if (purchase.getPurchaseToken().equals(purchaseToken)
          && BillingClient.SkuType.INAPP.equals(ownedTypes.get(purchase))) {
        it.remove();
        ownedTypes.remove(purchase);
        return true;
      }
    }
    return false;
  }

  /** A subscription upgrade ends the old subscription. */
  static synchronized void replaced(String purchaseToken) {
    for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
      Purchase purchase = it.next();
      if (purchase.getPurchaseToken().equals(purchaseToken)) {
        it.remove();
        ownedTypes.remove(purchase);
      }
    }
  }

  static synchronized boolean acknowledge(String purchaseToken) {
    for (Purchase purchase : owned) {
      if (purchase.getPurchaseToken().equals(purchaseToken)) {
        purchase.setAcknowledged();
        return true;
      }
    }
    return false;
  }
}
