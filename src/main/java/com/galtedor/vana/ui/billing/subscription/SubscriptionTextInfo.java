/*
 * Item info that adds a subtitle string resource to the title and description.
 */
package com.galtedor.vana.ui.billing.subscription;

public interface SubscriptionTextInfo extends SubscriptionItemInfo {

	int getSubtitleRes();

}
