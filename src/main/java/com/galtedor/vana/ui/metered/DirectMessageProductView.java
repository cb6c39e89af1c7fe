/*
 * Builds the metered purchase card for the direct-message item. The title depends on whether the
 * given tier is a subscriber, and the subtitle names the peer when one is given. The top picture
 * is built once in the constructor: a plain drawable when there is no peer, otherwise an inflated
 * layout showing the peer's thumbnail. createTopPictureView then returns that same view on every
 * call.
 */
package com.galtedor.vana.ui.metered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtedor.vana.R;
import com.galtedor.vana.ViewIds;
import com.galtedor.vana.model.billing.SubscriptionTier;
import com.galtedor.vana.model.content2.ContentThumbnail;
import com.galtedor.vana.model.user.BasicPeerProfile;
import com.galtedor.vana.model.user.BasicUserProfile;
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType;

public final class DirectMessageProductView extends MeteredCardModel {

	/**
	 * Built once and reused, so the card shows a single instance of the picture.
	 */
	private final View contentView;

	private final PopupItemType dialogType;
	/**
	 * Passed to the superclass as well and consulted here only to choose the title.
	 */
	private final SubscriptionTier productKind;
	private final int titleResId;

	private final Context context;
	private final BasicPeerProfile peerProfile;
	@Override
	protected int getItemNameRes() {
		return this.titleResId;
	}

	@Override
	protected CharSequence createTitleText() {
		String title;
		// Subscribers get the non_expressdm title and everyone else the expressdm one; the peer
		// plays no part in this choice.
		if (this.productKind.isSubscriber()) {
			title = this.context.getString(R.string.item_popup_non_expressdm_title);
		} else {
			title = this.context.getString(R.string.item_popup_expressdm_title);
		}
		return title;
	}

	@Override
	protected CharSequence createSubTitleText() {
		BasicUserProfile peer = this.peerProfile;
		String subTitle;
		// With a peer, its nickname fills the format argument of the nick string; without one, the
		// generic description is used.
		if (peer == null) {
			subTitle = this.context.getString(R.string.item_popup_expressdm_desc);
		} else {
			subTitle = this.context.getString(R.string.item_popup_nick_expressdm_desc, new Object[]{peer.getNickname()});
		}
		return subTitle;
	}

	@Override
	protected View createTopPictureView() {
		return this.contentView;
	}

	@Override
	public PopupItemType getDialogType() {
		return this.dialogType;
	}

	public DirectMessageProductView(Context context, BasicPeerProfile peerProfile, SubscriptionTier product) {
		super(context, product);
		this.context = context;
		this.peerProfile = peerProfile;
		this.productKind = product;
		// The dialog type and item name resource are fixed for this class and never depend on the
		// constructor arguments.
		this.dialogType = PopupItemType.DIRECT_MESSAGE_BEFORE_MATCH;
		this.titleResId = R.string.item_expressdm;
		// With no peer there is no thumbnail, so a static drawable is shown instead. The early
		// return still leaves the final contentView assigned on both paths.
		if (this.peerProfile == null) {
			ImageView imageView = new ImageView(this.context);
			// drawable resource id
			imageView.setImageResource(2131231234);
			this.contentView = imageView;
			return;
		}
		// Inflated with no parent and attachToRoot false, so the view stays detached until the
		// card places it.
		this.contentView = LayoutInflater.from(context).inflate(R.layout.viewholder_metered_product_edm_top_img, null, false);

		SimpleDraweeView simpleDraweeView = contentView.findViewById(ViewIds.vMeteredEdmPeerProfile);
		ContentThumbnail peerThumb = this.peerProfile.getThumbnail();
		// A peer without a thumbnail passes a null URI instead of failing.
		simpleDraweeView.setImageURI(peerThumb != null ? peerThumb.getUri() : null, null);
	}
}
