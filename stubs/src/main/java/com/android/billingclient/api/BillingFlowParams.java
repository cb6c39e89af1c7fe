// Stand-in for Google Play Billing's BillingFlowParams: the product to buy and, for an upgrade, the
// subscription it replaces.
package com.android.billingclient.api;

public final class BillingFlowParams {
  private final SkuDetails skuDetails;
  private final String oldSku;
  private final String oldSkuPurchaseToken;
  private final int replaceSkusProrationMode;

  private BillingFlowParams(Builder builder) {
    this.skuDetails = builder.skuDetails;
    this.oldSku = builder.oldSku;
    this.oldSkuPurchaseToken = builder.oldSkuPurchaseToken;
    this.replaceSkusProrationMode = builder.replaceSkusProrationMode;
  }

  public SkuDetails getSkuDetails() {
    return skuDetails;
  }

  public String getOldSku() {
    return oldSku;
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
    private SkuDetails skuDetails;
    private String oldSku;
    private String oldSkuPurchaseToken;
    private int replaceSkusProrationMode;

    Builder() {}

    public Builder setSkuDetails(SkuDetails skuDetails) {
      this.skuDetails = skuDetails;
      return this;
    }

    public Builder setOldSku(String oldSku, String purchaseToken) {
      this.oldSku = oldSku;
      this.oldSkuPurchaseToken = purchaseToken;
      return this;
    }

    public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
      this.replaceSkusProrationMode = replaceSkusProrationMode;
      return this;
    }

    public BillingFlowParams build() {
      return new BillingFlowParams(this);
    }
  }
}
