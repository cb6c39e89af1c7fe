/*
 * Singleton describing the ideal type discovery benefit for display. Its getters return static
 * values set once in the static initializer: an icon drawable, title and description string
 * resources, and the billing product DISCOVER_IDEAL_TYPE. Because the constructor is private and
 * hands null to the base class, INSTANCE is the only instance, and every call yields the same
 * data.
 */
package com.galtedor.vana.ui.billing.subscription;

import com.galtedor.vana.R;
import com.galtedor.vana.model.billing.BillingProduct;

/**
 * Ideal type discovery benefit.
 */
public final class IdealTypeSubscription extends BaseSubscriptionItem implements SubscriptionIconInfo {

	private IdealTypeSubscription() {
		super(null);
	}

	private static int iconRes;

	public static final IdealTypeSubscription INSTANCE;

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
		iconRes = 2131231230;
		titleRes = R.string.bm_idealtype_title;
		descRes = R.string.bm_idealtype_desc;
		INSTANCE = new IdealTypeSubscription();
		billingType = BillingProduct.DISCOVER_IDEAL_TYPE;
		iconRes = 2131231230;
		titleRes = R.string.bm_idealtype_title;
		descRes = R.string.bm_idealtype_desc;
	}
}
