/*
 * Declares one chainable setter, a string id, for the empty model.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.discover;

public interface AiDiscoverEmptyModelBuilder {
    AiDiscoverEmptyModelBuilder id(CharSequence id);
}
