/*
 * Chained setters for a clickable field's Epoxy model, where each call returns the builder so the
 * id, click listener and span override can follow one another.
 */
package com.galtedor.vana.ui.profile.edit.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;

public interface ClickableFieldModelBuilder {
    ClickableFieldModelBuilder id(CharSequence id);
    ClickableFieldModelBuilder addClickListener(View.OnClickListener onClickListener);
    ClickableFieldModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
