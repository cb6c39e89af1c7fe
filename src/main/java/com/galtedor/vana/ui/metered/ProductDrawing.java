/*
 * Describes what a product purchase card exposes: button style, top view, title texts and dialog
 * type. A Companion factory picks the card implementation from a ProductPopupType. Only four popup
 * types have a card, and the factory passes the caller's profiles and tier straight to the chosen
 * constructor.
 */
package com.galtedor.vana.ui.metered;

import android.content.Context;
import android.view.View;

import com.galtedor.vana.model.billing.SubscriptionTier;
import com.galtedor.vana.model.user.BasicPeerProfile;
import com.galtedor.vana.model.user.MyProfile;
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType;
import com.galtedor.vana.ui.freetrial.ProductPopupType;

public interface ProductDrawing {
	/**
	 * Lets callers write ProductDrawing.Companion.create without naming INSTANCE.
	 */
	Companion Companion = ProductDrawing.Companion.INSTANCE;

	BaseSlideItem getButtonStyle();

	View getContentView();

	CharSequence getDescription();

	PopupItemType getDialogType();

	CharSequence getSubtitle();

	CharSequence getTitle();

	public static final class Companion {
		static final Companion INSTANCE;

		/**
		 * Returns a MeteredCardModel, which serves as the ProductDrawing result.
		 */
		public final ProductDrawing create(Context context, ProductPopupType productType, MyProfile profile, BasicPeerProfile peerProfile, SubscriptionTier product) {
			MeteredCardModel drawing;
			// A null productType throws NullPointerException here. For example, HYPER_MATCH builds
			// a HyperMatchProductView, while SLIDE_PLUS, UP_TO_SLIDE_PREMIUM or SLIDE_PREMIUM
			// falls to default and throws IllegalArgumentException.
			switch(productType) {
				case HYPER_MATCH:
					drawing = new HyperMatchProductView(context, profile, peerProfile, product);
					break;
				case DOUBLE_HEART:
					drawing = new DoubleHeartProductView(context, profile, peerProfile, product);
					break;
				case RE_CALL:
					// The return-call and direct-message cards take no MyProfile, so the profile
					// argument is dropped for these two.
					drawing = new ReturnCallPopupItem(context, peerProfile, product);
					break;
				case DIRECT_MSG:
					drawing = new DirectMessageProductView(context, peerProfile, product);
					break;
				default:
					throw new IllegalArgumentException("No drawing strategy is defined for " + productType);
			}

			return drawing;
		}

		private Companion() {
		}

		static {
			Companion companion = new Companion();
			INSTANCE = companion;
		}
	}
}
