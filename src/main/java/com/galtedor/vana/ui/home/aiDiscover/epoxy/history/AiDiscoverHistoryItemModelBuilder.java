/*
 * Declares chainable setters for a history item model: a string id, date and profile strings, a
 * list of DiscoverRecommendItem images, and two no-argument callbacks, one for clicks and one for
 * deletion.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.history;

import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AiDiscoverHistoryItemModelBuilder {
    AiDiscoverHistoryItemModelBuilder id(CharSequence id);

    AiDiscoverHistoryItemModelBuilder date(String date);

    AiDiscoverHistoryItemModelBuilder mixedProfile(String mixedProfile);

    AiDiscoverHistoryItemModelBuilder candidateImages(List<DiscoverRecommendItem> candidateImages);

    AiDiscoverHistoryItemModelBuilder onClickListener(Function0<Unit> onClickListener);

    AiDiscoverHistoryItemModelBuilder onDeletedListener(Function0<Unit> onDeletedListener);
}
