/*
 * Builds the metered purchase card for the hyper-match item. The title follows the tier's
 * subscriber status, and the subtitle names the peer when one is known. The top picture depends
 * only on the user's own profile: it shows their thumbnail when myProfile is given and a static
 * drawable when it is null. The peer profile therefore affects only the subtitle text.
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

public final class HyperMatchProductView extends MeteredCardModel {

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
		// Subscribers get the non_boost title; the peer is ignored here.
		if (this.productKind.isSubscriber()) {
			title = this.context.getString(R.string.item_popup_non_boost_title);
		} else {
			title = this.context.getString(R.string.item_popup_boost_title);
		}
		return title;
	}

	@Override
	protected CharSequence createSubTitleText() {
		BasicUserProfile peer = this.peerProfile;
		String subTitle;
		// Without a peer the generic boost description is shown; with one, the nickname is
		// inserted into the nick string.
		if (peer == null) {
			subTitle = this.context.getString(R.string.item_popup_boost_desc);
		} else {
			subTitle = this.context.getString(R.string.item_popup_nick_boost_desc, new Object[]{peer.getNickname()});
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

	public HyperMatchProductView(Context context, MyProfile myProfile, BasicPeerProfile peerProfile, SubscriptionTier product) {
		super(context, product);
		this.context = context;
		this.peerProfile = peerProfile;
		this.productKind = product;
		this.dialogType = PopupItemType.HYPER_MATCH;
		this.titleResId = R.string.item_boost;

		// Only myProfile decides the picture: a null profile gives the static drawable and returns
		// early, even when a peer is present.
		if (myProfile == null) {
			ImageView imageView = new ImageView(this.context);
			// drawable resource id
			imageView.setImageResource(2131231235);
			this.contentView = imageView;
			return;
		}

		// Detached inflation with no parent; the card attaches it later.
		this.contentView = LayoutInflater.from(context).inflate(R.layout.viewholder_metered_product_boost_top_img, null,
				false);

		SimpleDraweeView simpleDraweeView = contentView.findViewById(ViewIds.vMeteredBoostMyProfile);

		ContentThumbnail meThumbnail = myProfile.getThumbnail();
		// The user's thumbnail URI is passed as null when the profile has none.
		simpleDraweeView.setImageURI(meThumbnail != null ? meThumbnail.getUri() : null, null);
	}
}
