// Stand-in for Google Play Billing's BillingFlowParams: the product to buy and, for a subscription upgrade,
// the purchase it replaces.
package com.android.billingclient.api;

public final class BillingFlowParams {
  private final SkuDetails skuDetails;
  private final SubscriptionUpdateParams subscriptionUpdateParams;

  private BillingFlowParams(Builder builder) {
    this.skuDetails = builder.skuDetails;
    this.subscriptionUpdateParams = builder.subscriptionUpdateParams;
  }

  public SkuDetails getSkuDetails() {
    return skuDetails;
  }

  public SubscriptionUpdateParams getSubscriptionUpdateParams() {
    return subscriptionUpdateParams;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private SkuDetails skuDetails;
    private SubscriptionUpdateParams subscriptionUpdateParams;

    Builder() {}

    public Builder setSkuDetails(SkuDetails skuDetails) {
      this.skuDetails = skuDetails;
      return this;
    }

    public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
      this.subscriptionUpdateParams = params;
      return this;
    }

    public BillingFlowParams build() {
      if (skuDetails == null) {
        throw new IllegalArgumentException("SkuDetails must be provided.");
      }
      return new BillingFlowParams(this);
    }
  }

  public static class SubscriptionUpdateParams {
    private final String oldSkuPurchaseToken;
    private final int replaceSkusProrationMode;

    private SubscriptionUpdateParams(String oldSkuPurchaseToken, int replaceSkusProrationMode) {
      this.oldSkuPurchaseToken = oldSkuPurchaseToken;
      this.replaceSkusProrationMode = replaceSkusProrationMode;
    }

    public String getOldSkuPurchaseToken() {
      return oldSkuPurchaseToken;
    }

    public int getReplaceSkusProrationMode() {
      return replaceSkusProrationMode;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static class Builder {
      private String oldSkuPurchaseToken;
      private int replaceSkusProrationMode;

      Builder() {}

      public Builder setOldSkuPurchaseToken(String purchaseToken) {
        this.oldSkuPurchaseToken = purchaseToken;
        return this;
      }

      public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
        this.replaceSkusProrationMode = replaceSkusProrationMode;
        return this;
      }

      public SubscriptionUpdateParams build() {
        return new SubscriptionUpdateParams(oldSkuPurchaseToken, replaceSkusProrationMode);
      }
    }
  }
}
