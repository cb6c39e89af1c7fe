/*
 * Builds the metered purchase card for the double-heart item. The title follows the tier's
 * subscriber status, and the subtitle names the peer when one is given. The top picture is chosen
 * once in the constructor. It shows two avatars only when both the user's and the peer's profile
 * are present, and a static drawable otherwise. The same view is then returned by
 * createTopPictureView.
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
import com.galtedor.vana.model.user.MyProfile;
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType;

public final class DoubleHeartProductView extends MeteredCardModel {

	private final View contentView;

	private final PopupItemType dialogType;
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
		// Picks the title by tier alone; a subscriber sees the non_doubleheart text.
		if (this.productKind.isSubscriber()) {
			title = this.context.getString(R.string.item_popup_non_doubleheart_title);
		} else {
			title = this.context.getString(R.string.item_popup_doubleheart_title);
		}
		return title;
	}

	@Override
	protected CharSequence createSubTitleText() {
		BasicUserProfile peer = this.peerProfile;
		String subTitle;
		// A null peer falls back to the plain description; otherwise the nickname becomes the
		// string's format argument.
		if (peer == null) {
			subTitle = this.context.getString(R.string.item_popup_doubleheart_desc);
		} else {
			subTitle = this.context.getString(R.string.item_popup_nick_doubleheart_desc, new Object[]{peer.getNickname()});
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

	public DoubleHeartProductView(Context context, MyProfile myProfile, BasicPeerProfile peerProfile, SubscriptionTier product) {
		super(context, product);
		this.context = context;
		this.peerProfile = peerProfile;
		this.productKind = product;
		this.dialogType = PopupItemType.DOUBLE_HEART;
		this.titleResId = R.string.item_doubleheart;
		// The two-avatar layout needs both profiles. If either is null, for example when a peer is
		// given but myProfile is null, the else branch shows the static drawable.
		if (myProfile != null && this.peerProfile != null) {
			this.contentView = LayoutInflater.from(context).inflate(R.layout.viewholder_metered_product_dh_top_img, null, false);
			// The layout holds two drawee views, one for the peer and one for the user, each
			// looked up by its own id.
			SimpleDraweeView simpleDraweeView = contentView.findViewById(ViewIds.vMeteredDhPeerProfile);

			ContentThumbnail peerThumb = this.peerProfile.getThumbnail();
			// A missing thumbnail yields a null URI, so one avatar can be empty while the other
			// loads.
			simpleDraweeView.setImageURI(peerThumb != null ? peerThumb.getUri() : null, null);

			SimpleDraweeView myThumb = this.contentView.findViewById(ViewIds.vMeteredDhMyProfile);

			ContentThumbnail meThumb = myProfile.getThumbnail();
			// The user's avatar is filled the same way, with null when the profile has no
			// thumbnail.
			myThumb.setImageURI(meThumb != null ? meThumb.getUri() : null, null);
		} else {
			// Fallback picture for a missing profile; its drawable is fixed, not loaded from any
			// profile.
			ImageView imageView = new ImageView(this.context);
			// drawable resource id
			imageView.setImageResource(2131231233);
			this.contentView = imageView;
		}
	}
}
