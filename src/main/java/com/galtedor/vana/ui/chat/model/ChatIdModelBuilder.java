/*
 * Builder contract with one chainable setter, an id given as a CharSequence.
 */
package com.galtedor.vana.ui.chat.model;

public interface ChatIdModelBuilder {

    ChatIdModelBuilder id(CharSequence id);

}
