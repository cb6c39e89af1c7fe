/*
 * Chainable builder contract taking an id and message text, both as CharSequence.
 */
package com.galtedor.vana.ui.chat.model;

public interface MessageModelBuilder {

    MessageModelBuilder id(CharSequence id);

    MessageModelBuilder message(CharSequence message);

}
