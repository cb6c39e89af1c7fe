/*
 * Chained setters for a spacer's Epoxy model: an id and a span override.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.airbnb.epoxy.EpoxyModel;

public interface SpacerModelBuilder {
    SpacerModelBuilder id(CharSequence id);
    SpacerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
