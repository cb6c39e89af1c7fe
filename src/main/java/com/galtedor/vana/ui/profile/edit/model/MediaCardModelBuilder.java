/*
 * Chained setters for an Epoxy media card model that holds a UserContentMedia, deletable and
 * main-card flags, a delete callback, an id and a span override.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.airbnb.epoxy.EpoxyModel;
import com.galtedor.vana.model.content2.UserContentMedia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MediaCardModelBuilder {
    MediaCardModelBuilder id(CharSequence id);
    /**
     * The callback is a no-argument Kotlin Function0 that returns Unit.
     */
    MediaCardModelBuilder onDeleteListener(Function0<Unit> onDeleteListener);
    MediaCardModelBuilder content(UserContentMedia content);
    MediaCardModelBuilder deletable(boolean deletable);
    MediaCardModelBuilder mainCard(boolean mainCard);
    MediaCardModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
