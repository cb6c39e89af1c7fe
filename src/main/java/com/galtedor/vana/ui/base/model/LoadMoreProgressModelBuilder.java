/*
 * Fluent builder contract for the load-more progress list model; each setter returns the builder,
 * so id and bind listener calls chain.
 */
package com.galtedor.vana.ui.base.model;

import com.airbnb.epoxy.OnModelBoundListener;

/**
 * Builder for the load-more progress model.
 */
public interface LoadMoreProgressModelBuilder {

    LoadMoreProgressModelBuilder id(CharSequence id);

    LoadMoreProgressModelBuilder onBind(OnModelBoundListener<LoadMoreProgressViewModel_, LoadMoreProgressView> onModelBoundListener);
}
