/*
 * Declares only a numeric varargs id setter for a selected header model.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.selected;

public interface AiDiscoverSelectedHeaderModelBuilder {
    AiDiscoverSelectedHeaderModelBuilder id(Number... ids);
}
