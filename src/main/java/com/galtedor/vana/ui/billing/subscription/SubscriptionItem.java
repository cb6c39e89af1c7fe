/*
 * Abstract subscription item type whose constructor takes an int icon resource.
 */
package com.galtedor.vana.ui.billing.subscription;

public abstract class SubscriptionItem extends BaseSubscriptionItem {

	public SubscriptionItem(int iconRes) {
		super(null);
	}
}
