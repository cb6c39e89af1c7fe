/*
 * Declares one chainable setter, a string id, for a divider model.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend;

public interface AiRecommendDividerModelBuilder {
    AiRecommendDividerModelBuilder id(CharSequence id);
}
