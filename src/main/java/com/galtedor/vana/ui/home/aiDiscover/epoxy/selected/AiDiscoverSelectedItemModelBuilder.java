/*
 * Declares chainable setters for a selected item: a numeric varargs id and an image string.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.selected;

public interface AiDiscoverSelectedItemModelBuilder {
    AiDiscoverSelectedItemModelBuilder id(Number... ids);

    AiDiscoverSelectedItemModelBuilder image(String image);
}
