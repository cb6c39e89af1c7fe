/*
 * Single shared object describing the unlimited heart benefit for display. Its getters return a
 * fixed icon drawable, title and description string resources, and the billing product
 * UNLIMITED_HEART. All values are static and set in the static initializer, so repeated calls
 * return the same data. The private constructor passes null to the base class, and INSTANCE is the
 * only object.
 */
package com.galtedor.vana.ui.billing.subscription;

import com.galtedor.vana.R;
import com.galtedor.vana.model.billing.BillingProduct;

/**
 * 하트(무제한)
 */
public final class UnlimitedHeartSubscription extends BaseSubscriptionItem implements SubscriptionIconInfo {

	private UnlimitedHeartSubscription() {
		super(null);
	}

	private static int iconRes;

	public static final UnlimitedHeartSubscription INSTANCE;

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
		iconRes = 2131231224;
		titleRes = R.string.bm_basic_bottomless;
		descRes = R.string.bm_basic_bottomless_desc;
		INSTANCE = new UnlimitedHeartSubscription();
		billingType = BillingProduct.UNLIMITED_HEART;
		iconRes = 2131231224;
		titleRes = R.string.bm_basic_bottomless;
		descRes = R.string.bm_basic_bottomless_desc;
	}
}
