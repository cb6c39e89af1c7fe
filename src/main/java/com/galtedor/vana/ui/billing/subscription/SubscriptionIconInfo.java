/*
 * Item info that also supplies an icon drawable resource id.
 */
package com.galtedor.vana.ui.billing.subscription;

public interface SubscriptionIconInfo extends SubscriptionItemInfo {
	int getIconRes();
}
