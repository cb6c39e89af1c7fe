/*
 * Declares a string id setter and an onBind hook that receives the bound footer model together
 * with its view holder.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.discover;

import com.airbnb.epoxy.OnModelBoundListener;

public interface AiDiscoverFooterModelBuilder {
    AiDiscoverFooterModelBuilder id(CharSequence id);

    AiDiscoverFooterModelBuilder onBind(OnModelBoundListener<AiDiscoverFooterViewHolderModel_, AiDiscoverFooterViewHolder> onBind);
}
