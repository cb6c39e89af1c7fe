/*
 * Declares chainable setters for an action item model: a numeric varargs id, an int icon, an int
 * name and a no-argument click callback, each returning the builder.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AiRecommendActionModelBuilder {
    AiRecommendActionModelBuilder id(Number... ids);

    AiRecommendActionModelBuilder icon(int icon);

    AiRecommendActionModelBuilder name(int name);

    AiRecommendActionModelBuilder onClickListener(Function0<Unit> onClickListener);
}
