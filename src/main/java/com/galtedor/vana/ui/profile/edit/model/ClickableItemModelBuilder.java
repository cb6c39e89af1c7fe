/*
 * Chained setters for a clickable item's Epoxy model, with the same three members as the clickable
 * field builder, each returning the builder.
 */
package com.galtedor.vana.ui.profile.edit.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;

public interface ClickableItemModelBuilder {
    ClickableItemModelBuilder id(CharSequence id);
    ClickableItemModelBuilder addClickListener(View.OnClickListener onClickListener);
    ClickableItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
