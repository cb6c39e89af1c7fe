/*
 * Fluent builder for an Epoxy camera tile model; every setter returns the builder, so calls chain.
 */
package com.galtedor.vana.imagepicker.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;

public interface CameraModelBuilder {
    CameraModelBuilder id(CharSequence charSequence);
    CameraModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
    CameraModelBuilder cameraClickListener(View.OnClickListener onClickListener);
}
