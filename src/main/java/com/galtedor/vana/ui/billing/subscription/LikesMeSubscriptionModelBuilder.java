/*
 * Fluent builder contract for a likes-me subscription card: a numeric id, title and subtitle
 * resources, and the count of likes to show.
 */
package com.galtedor.vana.ui.billing.subscription;

public interface LikesMeSubscriptionModelBuilder {
	LikesMeSubscriptionModelBuilder id(Number ...key);

	LikesMeSubscriptionModelBuilder titleText(int titleTextRes);

	LikesMeSubscriptionModelBuilder subTitleText(int subTitleTextRes);

	LikesMeSubscriptionModelBuilder likesMeCount(int likesMeCount);
}
