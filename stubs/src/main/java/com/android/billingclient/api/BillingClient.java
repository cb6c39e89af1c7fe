// Stand-in for Google Play Billing's BillingClient: connects at once to the in-process stand-in store
// (PlayStoreStandIn), lists the catalogue's product details, and runs purchase flows that end unpaid
// (USER_CANCELED, ITEM_UNAVAILABLE, ...) unless a test granted the purchase. Callbacks arrive on the main
// thread, as with the Play store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

public class BillingClient {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Context context;
  private final PurchasesUpdatedListener listener;
  private volatile boolean connected;

  private BillingClient(Context context, PurchasesUpdatedListener listener) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    this.listener = listener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  public boolean isReady() {
    return connected;
  }

  public void startConnection(final BillingClientStateListener stateListener) {
    // Marks the client connected before the callback runs and binds no service, so isReady() is
    // true at once and onBillingServiceDisconnected is never called. Play Billing reports
    // readiness only after its service binds.
    connected = true;
    mainHandler.post(() -> stateListener.onBillingSetupFinished(
        BillingResult.of(BillingResponseCode.OK, "")));
  }

  public void endConnection() {
    connected = false;
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
    if (!connected) {
      post(responseListener, BillingResponseCode.SERVICE_DISCONNECTED, Collections.emptyList());
      return;
    }
    if (params.getSkuType() == null || params.getSkuType().isEmpty()) {
      post(responseListener, BillingResponseCode.DEVELOPER_ERROR, Collections.emptyList());
      return;
    }
    post(responseListener, BillingResponseCode.OK,
        PlayStoreStandIn.findProducts(params.getSkuType(), params.getSkusList()));
  }

  private void post(final SkuDetailsResponseListener responseListener, final int code,
      final List<SkuDetails> list) {
    mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResult.of(code, ""), list));
  }

  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    final BillingResult result;
    List<Purchase> purchases = null;
    SkuDetails details = params.getSkuDetails();
    if (!connected) {
      result = BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    } else if (details == null || PlayStoreStandIn.product(details.getSku()) == null) {
      result = BillingResult.of(BillingResponseCode.ITEM_UNAVAILABLE, "no such product in the store");
    } else if (PlayStoreStandIn.owns(details.getSku())) {
      result = BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "already owned");
    } else {
      Purchase purchase = PlayStoreStandIn.takeGrant(details, context.getPackageName());
      if (purchase == null) {
        result = BillingResult.of(BillingResponseCode.USER_CANCELED, "purchase not paid");
      } else {
        result = BillingResult.of(BillingResponseCode.OK, "");
        purchases = Collections.singletonList(purchase);
        BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
        if (update != null && update.getOldSkuPurchaseToken() != null) {
          PlayStoreStandIn.replaced(update.getOldSkuPurchaseToken());
        }
      }
    }
    final List<Purchase> updated = purchases;
    if (listener != null) {
      mainHandler.post(() -> listener.onPurchasesUpdated(result, updated));
    }
    return result;
  }

  public Purchase.PurchasesResult queryPurchases(String skuType) {
    if (!connected) {
      return new Purchase.PurchasesResult(
          BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
    }
    return new Purchase.PurchasesResult(
        BillingResult.of(BillingResponseCode.OK, ""), PlayStoreStandIn.owned(skuType));
  }

  public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
    final int code = !connected
        ? BillingResponseCode.SERVICE_DISCONNECTED
        : PlayStoreStandIn.consume(params.getPurchaseToken())
            ? BillingResponseCode.OK
            : BillingResponseCode.ITEM_NOT_OWNED;
    mainHandler.post(() -> responseListener.onConsumeResponse(
        BillingResult.of(code, ""), params.getPurchaseToken()));
  }

  public void acknowledgePurchase(AcknowledgePurchaseParams params,
      final AcknowledgePurchaseResponseListener responseListener) {
    final int code = !connected
        ? BillingResponseCode.SERVICE_DISCONNECTED
        : PlayStoreStandIn.acknowledge(params.getPurchaseToken())
            ? BillingResponseCode.OK
            : BillingResponseCode.ITEM_NOT_OWNED;
    mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(BillingResult.of(code, "")));
  }

  public static final class Builder {
    private final Context context;
    private PurchasesUpdatedListener listener;

    private Builder(Context context) {
      this.context = context;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Does nothing, and build() below does not check it, whereas Play Billing's build() throws
     * when pending purchases were not enabled.
     */
    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      if (listener == null) {
        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
      }
      return new BillingClient(context, listener);
    }
  }

  public @interface BillingResponseCode {
    int SERVICE_TIMEOUT = -3;
    int FEATURE_NOT_SUPPORTED = -2;
    int SERVICE_DISCONNECTED = -1;
    int OK = 0;
    int USER_CANCELED = 1;
    int SERVICE_UNAVAILABLE = 2;
    int BILLING_UNAVAILABLE = 3;
    int ITEM_UNAVAILABLE = 4;
    int DEVELOPER_ERROR = 5;
    int ERROR = 6;
    int ITEM_ALREADY_OWNED = 7;
    int ITEM_NOT_OWNED = 8;
  }

  public @interface SkuType {
    String INAPP = "inapp";
    String SUBS = "subs";
  }
}
