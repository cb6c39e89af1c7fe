// Stand-in for Google Play Billing's SkuDetails: one product of the stand-in store (see PlayStoreStandIn),
// read from the same JSON shape the Play store hands out.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
  private final String originalJson;
  private final JSONObject json;

  public SkuDetails(String jsonSkuDetails) throws JSONException {
    this.originalJson = jsonSkuDetails;
    this.json = new JSONObject(jsonSkuDetails);
  }

  public String getOriginalJson() {
    return originalJson;
  }

  public String getSku() {
    return json.optString("productId");
  }

  public String getType() {
    return json.optString("type");
  }

  public String getPrice() {
    return json.optString("price");
  }

  public long getPriceAmountMicros() {
    return json.optLong("price_amount_micros");
  }

  public long getOriginalPriceAmountMicros() {
    return json.has("original_price_micros")
        ? json.optLong("original_price_micros")
        : getPriceAmountMicros();
  }

  public String getPriceCurrencyCode() {
    return json.optString("price_currency_code");
  }

  public String getSubscriptionPeriod() {
    return json.optString("subscriptionPeriod");
  }

  public String getFreeTrialPeriod() {
    return json.optString("freeTrialPeriod");
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof SkuDetails && originalJson.equals(((SkuDetails) other).originalJson);
  }

  @Override
  public int hashCode() {
    return originalJson.hashCode();
  }

  @Override
  public String toString() {
    return "SkuDetails: " + originalJson;
  }
}
