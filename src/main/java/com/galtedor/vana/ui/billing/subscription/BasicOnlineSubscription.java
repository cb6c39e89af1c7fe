/*
 * One shared instance holding the display data of a subscription benefit. It holds a fixed icon
 * drawable, title and description string resources, and the billing product
 * CHECK_PEER_ONLINE_STATUS. These are static fields filled by the static initializer, so the
 * getters always return the same values. The constructor is private and passes null upward, so
 * INSTANCE is the only object.
 */
package com.galtedor.vana.ui.billing.subscription;

import com.galtedor.vana.R;
import com.galtedor.vana.model.billing.BillingProduct;

/**
 * 상대방 접속 상태 확인
 */
public final class BasicOnlineSubscription extends BaseSubscriptionItem implements SubscriptionIconInfo {

	private BasicOnlineSubscription() {
		super(null);
	}

	private static int iconRes;

	public static final BasicOnlineSubscription INSTANCE;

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
		iconRes = 2131231241;
		titleRes = R.string.bm_basic_online;
		descRes = R.string.bm_basic_online_desc;
		INSTANCE = new BasicOnlineSubscription();
		billingType = BillingProduct.CHECK_PEER_ONLINE_STATUS;
		iconRes = 2131231241;
		titleRes = R.string.bm_basic_online;
		descRes = R.string.bm_basic_online_desc;
	}
}
