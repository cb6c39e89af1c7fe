/*
 * Chained setters for a footer's Epoxy model: an id and a span override.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.airbnb.epoxy.EpoxyModel;

public interface FooterModelBuilder {
    FooterModelBuilder id(CharSequence id);
    FooterModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
