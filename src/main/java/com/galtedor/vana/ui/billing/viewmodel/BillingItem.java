package com.galtedor.vana.ui.billing.viewmodel;

import com.android.billingclient.api.o_2;
import com.galtedor.vana.model.billing.ProductItem;

/**
 * A product paired with the billing result reported for it.
 */
public interface BillingItem {

    ProductItem getProductItem();

    o_2 getBillingResult();

}
