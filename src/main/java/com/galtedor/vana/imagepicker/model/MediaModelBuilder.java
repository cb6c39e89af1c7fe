/*
 * Fluent builder for an Epoxy model showing one MediaItem; every setter returns the builder for
 * chaining.
 */
package com.galtedor.vana.imagepicker.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.galtedor.vana.imagepicker.media.MediaItem;

public interface MediaModelBuilder {
    /**
     * Unlike the other builders, this one takes its id as varargs numbers.
     */
    MediaModelBuilder id(Number... ids);
    MediaModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
    MediaModelBuilder data(MediaItem mediaItem);
    MediaModelBuilder onClickListener(View.OnClickListener onClickListener);
}
