/*
 * Exposes a purchasable ProductItem with its SkuDetails and two display-ready price texts, all
 * through read-only getters.
 */
package com.galtedor.vana.ui.billing.viewmodel;

import com.android.billingclient.api.SkuDetails;
import com.galtedor.vana.model.billing.ProductItem;

public interface BillingItem {

    ProductItem getProductItem();

    SkuDetails getBillingResult();

    CharSequence getPriceText();

    CharSequence getSubPriceText();

}
