/*
 * Declares chainable setters for a header model: a string id and a callback that overrides its
 * grid span size.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend;

import com.airbnb.epoxy.EpoxyModel;

public interface AiRecommendHeaderModelBuilder {
    AiRecommendHeaderModelBuilder id(CharSequence id);

    AiRecommendHeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
