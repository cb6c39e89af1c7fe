/*
 * Declares chainable setters for a result model: two strings, a list of Origin candidates, loading
 * and empty flags, and three View click listeners. Each setter returns the builder, so one chained
 * expression can configure a model.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Origin;

import java.util.List;

public interface AiRecommendResultModelBuilder {
    AiRecommendResultModelBuilder id(CharSequence id);

    AiRecommendResultModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    AiRecommendResultModelBuilder mixedProfile(String mixedProfile);

    AiRecommendResultModelBuilder nickname(String nickname);

    AiRecommendResultModelBuilder candidates(List<Origin> candidates);

    /**
     * Loading and empty are separate flags, and nothing in this contract stops both being set.
     */
    AiRecommendResultModelBuilder loading(boolean loading);

    AiRecommendResultModelBuilder empty(boolean empty);

    AiRecommendResultModelBuilder createBaeClickListener(View.OnClickListener createBaeClickListener);

    AiRecommendResultModelBuilder closeClickListener(View.OnClickListener closeClickListener);

    AiRecommendResultModelBuilder shareClickListener(View.OnClickListener shareClickListener);
}
