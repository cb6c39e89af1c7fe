/*
 * Display data for a subscription item: title and description resources and its billing product.
 */
package com.galtedor.vana.ui.billing.subscription;

import com.galtedor.vana.model.billing.BillingProduct;

public interface SubscriptionItemInfo {
	int getDescriptionRes();

	BillingProduct getBillingType();

	int getTitleRes();
}
