/*
 * Single shared object describing one subscription benefit for display. Its getters return a fixed
 * icon drawable, title and description string resources, and the billing product
 * EXPOSE_ME_FIRST_IN_LIKES_ME. All values are static and assigned in the static initializer, so
 * every call returns the same values. The private constructor passes null to the base class and
 * leaves INSTANCE as the only object.
 */
package com.galtedor.vana.ui.billing.subscription;

import com.galtedor.vana.R;
import com.galtedor.vana.model.billing.BillingProduct;

/**
 * 아이템 구독(좋아요 목록에서 먼저 노출)
 */
public final class BasicFirstSubscription extends BaseSubscriptionItem implements SubscriptionIconInfo {

	private BasicFirstSubscription() {
		super(null);
	}

	private static int iconRes;

	public static final BasicFirstSubscription INSTANCE;

	private static int titleRes;

	private static int descRes;

	private static final BillingProduct billingType;

	@Override
	public BillingProduct getBillingType() {
		return billingType;
	}

	@Override
	public int getDescriptionRes() {
		return descRes;
	}

	@Override
	public int getTitleRes() {
		return titleRes;
	}

	@Override
	public int getIconRes() {
		return iconRes;
	}

	static {
		iconRes = 2131231228;
		titleRes = R.string.bm_basic_first;
		descRes = R.string.bm_basic_first_desc;
		INSTANCE = new BasicFirstSubscription();
		billingType = BillingProduct.EXPOSE_ME_FIRST_IN_LIKES_ME;
		iconRes = 2131231228;
		titleRes = R.string.bm_basic_first;
		descRes = R.string.bm_basic_first_desc;
	}
}
