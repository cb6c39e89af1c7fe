// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: receives the acknowledge result.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
  void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
