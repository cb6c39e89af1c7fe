/*
 * Chainable builder contract whose single setter takes an id.
 */
package com.galtedor.vana.ui.chat.model;

public interface SimpleModelBuilder {

    SimpleModelBuilder id(CharSequence id);

}
