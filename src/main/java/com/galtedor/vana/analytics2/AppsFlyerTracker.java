/*
 * Declares the AppsFlyer tracking operations. A singleton factory wraps the shared AppsFlyerLib
 * instance in AppsFlyerAdapter, and PurchaseEvents turns a purchase into a generic af_purchase
 * event sent through logEvent.
 */
package com.galtedor.vana.analytics2;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.galtedor.vana.analytics.event.AnalyticsParam;

public interface AppsFlyerTracker {

  public static final Factory FACTORY = Factory.INSTANCE;

  public static final class Factory {
    public final AppsFlyerTracker create() {
      return new AppsFlyerAdapter(AppsFlyerLib.getInstance());
    }

    /**
     * Sole instance, exposed as FACTORY; the private constructor prevents any other.
     */
    static final Factory INSTANCE = new Factory();
    private Factory() {

    }
  }

  void setUserData(HashMap<String, Object> userData);

  void setCustomerId(String customerId);

  void logEvent(Context context, String eventName, Map<String, ? extends Object> eventValues);

  void logPurchase(Context context, String sku_type, String sku_id, float amount, String sku, String payment_method_currency);

  public static final class PurchaseEvents {
    /**
     * Builds the af_purchase value map. amount becomes af_revenue, sku_id becomes af_content_id
     * and the currency becomes af_currency. sku_type is sent twice, as af_content_type and under
     * the VANA_EVENT_LOCATION key, and sku goes under the SKU key.
     */
    public static void logPurchase(AppsFlyerTracker af, Context context, String sku_type, String sku_id, float amount, String sku, String payment_method_currency) {
      // af_purchase 로 보냄
      af.logEvent(
          context,
          "af_purchase",
          MapsKt.mapOf(
              TuplesKt.to("af_revenue", amount),
              TuplesKt.to("af_content_type", sku_type),
              TuplesKt.to("af_content_id", sku_id),
              TuplesKt.to("af_currency", payment_method_currency),
              TuplesKt.to(AnalyticsParam.VANA_EVENT_LOCATION.getTypeName(), sku_type),
              TuplesKt.to(AnalyticsParam.SKU.getTypeName(), sku)
          )
      );
    }
  }
}
