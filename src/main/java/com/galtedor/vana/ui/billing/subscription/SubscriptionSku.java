/*
 * Fixed set of subscription product styles. Each one pairs a product popup type with the resources
 * for its screen: card and purchase button backgrounds, a badge icon, a purchase spread animation
 * background, the get-item button and its text color, and a title image. All three constants share
 * the badge icon and pass 2 for both locations. SLIDE_PREMIUM and UP_TO_SLIDE_PREMIUM differ only
 * in popup type and title image. Two helpers add views: attachLayout inflates a layout into a
 * container, and drawSingleText uses it to show one colored title.
 */
package com.galtedor.vana.ui.billing.subscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedor.vana.R;
import com.galtedor.vana.ui.freetrial.ProductPopupType;
import timber.log.Timber;

public enum SubscriptionSku {
	SLIDE_PLUS(ProductPopupType.SLIDE_PLUS, R.drawable.selector_subscription_sku_plus_item_bg, 2131231134, 2, 2, R.drawable.shape_bg_btn_product_slide_plus, R.drawable.shape_bg_btn_billing_spread_plus, R.drawable.shape_billing_get_item_plus_normal, R.color.violet, 2131231213),
	SLIDE_PREMIUM(ProductPopupType.SLIDE_PREMIUM, R.drawable.selector_subscription_sku_premium_item_bg, 2131231134, 2, 2, R.drawable.shape_bg_btn_product_slide_premium, R.drawable.shape_bg_btn_billing_spread_premium, R.drawable.shape_billing_get_item_normal, R.color.goldenrod, 2131231214),
	UP_TO_SLIDE_PREMIUM(ProductPopupType.UP_TO_SLIDE_PREMIUM, R.drawable.selector_subscription_sku_premium_item_bg, 2131231134, 2, 2, R.drawable.shape_bg_btn_product_slide_premium, R.drawable.shape_bg_btn_billing_spread_premium, R.drawable.shape_billing_get_item_normal, R.color.goldenrod, 2131231215);

	private final ProductPopupType billingSpec;
	private final int productCardBg;
	private final int bestBadgeIcon;
	/**
	 * Plain int positions with no range check; every constant passes 2 here and for
	 * defaultSelectedLocation.
	 */
	private final int badgeLocation;
	private final int defaultSelectedLocation;
	private final int purchaseBtnBg;
	private final int purchaseSpreadAnimBg;
	private final int getItemBtnBg;
	private final int getItemTxtColor;
	private final int titleTextImg;

	public final ProductPopupType getBillingSpec() {
		return this.billingSpec;
	}

	public final int getProductCardBg() {
		return this.productCardBg;
	}

	public final int getBestBadgeIcon() {
		return this.bestBadgeIcon;
	}

	public final int getBadgeLocation() {
		return this.badgeLocation;
	}

	public final int getDefaultSelectedLocation() {
		return this.defaultSelectedLocation;
	}

	public final int getPurchaseBtnBg() {
		return this.purchaseBtnBg;
	}

	public final int getPurchaseSpreadAnimBg() {
		return this.purchaseSpreadAnimBg;
	}

	public final int getGetItemBtnBg() {
		return this.getItemBtnBg;
	}

	public final int getGetItemTxtColor() {
		return this.getItemTxtColor;
	}

	public final int getTitleTextImg() {
		return this.titleTextImg;
	}

	/**
	 * Inflating with a non-null root attaches the new view to viewGroup, but child 0 is returned,
	 * so the result is the new view only if the group was empty beforehand.
	 */
	protected final View attachLayout(ViewGroup viewGroup, int layoutId) {
		LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup);
		return viewGroup.getChildAt(0);
	}

	protected final void drawSingleText(ViewGroup viewGroup, int text, int color) {
		View titleText = this.attachLayout(viewGroup, R.layout.viewholder_subscription_title);
		// If that child is not a TextView, nothing is set and a warning is logged with the view
		// instead.
		TextView title = (TextView) (!(titleText instanceof TextView) ? null : titleText);
		if(title == null) {
			Timber.w("This view has been altered to: %s", titleText);
		} else {
			title.setText(text);
			// text is a string resource id and color a color resource id, resolved against the
			// view's resources with no theme.
			title.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(title.getResources(), color, null));
		}
	}

	private SubscriptionSku(ProductPopupType billingSpec, int productCardBg, int bestBadgeIcon, int badgeLocation, int defaultSelectedLocation, int purchaseBtnBg, int purchaseSpreadAnimBg, int getItemBtnBg, int getItemTxtColor, int titleTextImg) {
		this.billingSpec = billingSpec;
		this.productCardBg = productCardBg;
		this.bestBadgeIcon = bestBadgeIcon;
		this.badgeLocation = badgeLocation;
		this.defaultSelectedLocation = defaultSelectedLocation;
		this.purchaseBtnBg = purchaseBtnBg;
		this.purchaseSpreadAnimBg = purchaseSpreadAnimBg;
		this.getItemBtnBg = getItemBtnBg;
		this.getItemTxtColor = getItemTxtColor;
		this.titleTextImg = titleTextImg;
	}
}
