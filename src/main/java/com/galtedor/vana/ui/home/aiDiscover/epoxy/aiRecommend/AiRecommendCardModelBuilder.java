/*
 * Declares chainable setters for a card model: a string id, a span size callback, name, age and
 * image strings, four boolean flags and a no-argument click callback.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend;

import com.airbnb.epoxy.EpoxyModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AiRecommendCardModelBuilder {
    AiRecommendCardModelBuilder id(CharSequence id);

    /**
     * The callback lets the card report its own span count when laid out in a grid.
     */
    AiRecommendCardModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    AiRecommendCardModelBuilder name(String name);

    AiRecommendCardModelBuilder age(String age);

    AiRecommendCardModelBuilder image(String image);

    AiRecommendCardModelBuilder blurred(boolean blurred);

    AiRecommendCardModelBuilder checkIdealType(boolean checkIdealType);

    AiRecommendCardModelBuilder hearted(boolean hearted);

    AiRecommendCardModelBuilder topItem(boolean top);

    AiRecommendCardModelBuilder onClick(Function0<Unit> onClickListener);
}
