/*
 * Configures a metered popup card for a return-call item. The constructor stores the context, peer
 * profile and subscription tier, fixes the dialog type and the title resource, and builds the top
 * picture view once. The overridden getters then return those stored values, while the title and
 * subtitle text are worked out again on each call from the tier and the profile. A null profile is
 * allowed: it swaps in a plain image and a description without a nickname.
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
import com.galtedor.vana.ui.dialog.ItemPopupLauncher;

public final class ReturnCallPopupItem extends MeteredCardModel {
    private final Context context;
    private final BasicPeerProfile profile;
    private final SubscriptionTier billing;
    private final ItemPopupLauncher.PopupItemType dialogType;
    private final int titleRes;
    private final View view;

    @Override
    public ItemPopupLauncher.PopupItemType getDialogType() {
        return this.dialogType;
    }

    @Override
    protected int getItemNameRes() {
        return this.titleRes;
    }

    @Override
    protected View createTopPictureView() {
        return this.view;
    }

    @Override
    protected CharSequence createSubTitleText() {
        CharSequence desc;
        // With no profile the generic description string is used; otherwise the peer's nickname
        // fills the format argument of the other string.
        if (this.profile == null) {
            desc = this.context.getString(R.string.item_popup_returncall_desc);
        } else {
            desc = this.context.getString(R.string.item_popup_nick_returncall_desc, new Object[]{this.profile.getNickname()});
        }

        return desc;
    }

    @Override
    protected CharSequence createTitleText() {
        // Subscribers and non-subscribers get different title strings, and isSubscriber is read
        // again on every call rather than cached.
        return this.context.getString(this.billing.isSubscriber() ? R.string.item_popup_non_returncall_title : R.string.item_popup_returncall_title);
    }

    public ReturnCallPopupItem(Context context, BasicPeerProfile profile, SubscriptionTier billing) {
        super(context, billing);
        this.context = context;
        this.profile = profile;
        this.billing = billing;
        this.dialogType = ItemPopupLauncher.PopupItemType.RETURN_CALL;
        this.titleRes = R.string.item_returncall;
        View profileView;
        if (profile == null) {
            // No peer known: show a fixed drawable instead of a profile thumbnail
            ImageView placeholderView = new ImageView(this.context);
            profileView = placeholderView;
            placeholderView.setImageResource(2131231240);
        } else {
            // Inflated without a parent (null root, attachToRoot false), so the layout params of
            // the XML root are not applied until a caller adds the view to a container.
            profileView = LayoutInflater.from(context).inflate(R.layout.viewholder_metered_product_recall_top_img, null, false);
            SimpleDraweeView thumbnailUrl = profileView.findViewById(ViewIds.vMeteredReCallPeerProfile);
            ContentThumbnail thumbnail = this.profile.getThumbnail();
            // A profile with no thumbnail passes a null URI here instead of throwing; the second
            // null argument is the caller context.
            thumbnailUrl.setImageURI(thumbnail != null ? thumbnail.getUri() : null, null);
        }
        // The view is built only once, so every call to createTopPictureView returns this same
        // instance.
        this.view = profileView;
    }
}
