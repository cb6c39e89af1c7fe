/*
 * Fluent builder contract for a subscription image card, taking a numeric id, title and subtitle
 * string resources, and an image resource.
 */
package com.galtedor.vana.ui.billing.subscription;

public interface ImageSubscriptionModelBuilder {
	ImageSubscriptionModelBuilder id(Number ...key);

	ImageSubscriptionModelBuilder titleText(int titleTextRes);

	ImageSubscriptionModelBuilder subTitleText(int subTitleTextRes);

	ImageSubscriptionModelBuilder image(int imageRes);
}
