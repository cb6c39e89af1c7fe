/*
 * Chained setters for a header's Epoxy model: an id and a span override.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.airbnb.epoxy.EpoxyModel;

public interface HeaderModelBuilder {
    HeaderModelBuilder id(CharSequence id);
    HeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
