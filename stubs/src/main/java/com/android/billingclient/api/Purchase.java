// Stand-in for Google Play Billing's Purchase: a purchase the stand-in store made after a test granted it
// (see PlayStoreStandIn); its token is the one the test handed over, for the server to verify.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
  private final String sku;
  private final String purchaseToken;
  private final String orderId;
  private final String packageName;
  private final long purchaseTime;
  private volatile boolean acknowledged;

  Purchase(String sku, String purchaseToken, String orderId, String packageName, long purchaseTime) {
    this.sku = sku;
    this.purchaseToken = purchaseToken;
    this.orderId = orderId;
    this.packageName = packageName;
    this.purchaseTime = purchaseTime;
  }

  public ArrayList<String> getSkus() {
    return new ArrayList<>(Collections.singletonList(sku));
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getPackageName() {
    return packageName;
  }

  public long getPurchaseTime() {
    return purchaseTime;
  }

  /** Stand-in purchases are always complete: {@link PurchaseState#PURCHASED}. */
  public int getPurchaseState() {
    // The library reads this state from the purchase JSON and can report PENDING; this stub always
    // returns PURCHASED.
    return PurchaseState.PURCHASED;
  }

  public boolean isAcknowledged() {
    return acknowledged;
  }

  /**
   * This flips the flag on this object in place, whereas a library Purchase is read-only JSON that
   * acknowledging never changes.
   */
  void setAcknowledged() {
    acknowledged = true;
  }

  @Override
  public String toString() {
    return "Purchase{sku=" + sku + ", orderId=" + orderId + ", acknowledged=" + acknowledged + "}";
  }

  public @interface PurchaseState {
    int UNSPECIFIED_STATE = 0;
    int PURCHASED = 1;
    int PENDING = 2;
  }

  public static class PurchasesResult {
    private final BillingResult billingResult;
    private final List<Purchase> purchasesList;

    public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
      this.billingResult = billingResult;
      this.purchasesList = purchasesList;
    }

    public BillingResult getBillingResult() {
      return billingResult;
    }

    public int getResponseCode() {
      return billingResult.getResponseCode();
    }

    public List<Purchase> getPurchasesList() {
      return purchasesList;
    }
  }
}
