/*
 * Adapts AppsFlyerLib to AppsFlyerTracker. User data, customer id and events go straight to the
 * library, while purchases go through PurchaseEvents, which receives this adapter.
 */
package com.galtedor.vana.analytics2;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

final class AppsFlyerAdapter implements AppsFlyerTracker {
  private final AppsFlyerLib appsFlyerLib;

  public AppsFlyerAdapter(AppsFlyerLib appsFlyerLib) {
    this.appsFlyerLib = appsFlyerLib;
  }

  @Override
  public void setUserData(HashMap<String, Object> userData) {
    appsFlyerLib.setAdditionalData(userData);
  }

  @Override
  public void setCustomerId(String customerId) {
    appsFlyerLib.setCustomerUserId(customerId);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void logEvent(Context context, String eventName, Map<String, ? extends Object> eventValues) {
    // The cast only retypes the map's generics for the library call; no copy is made.
    appsFlyerLib.logEvent(context, eventName, (Map<String, Object>) eventValues);
  }

  @Override
  public void logPurchase(Context context, String sku_type, String sku_id, float amount, String sku, String payment_method_currency) {
    PurchaseEvents.logPurchase(this, context, sku_type, sku_id, amount, sku, payment_method_currency);
  }
}
