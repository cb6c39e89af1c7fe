/*
 * Chainable builder contract pairing an id with a LocalDate, which is a date with no time part.
 */
package com.galtedor.vana.ui.chat.model;

import org.threeten.bp.LocalDate;

public interface MessagedAtModelBuilder {

    MessagedAtModelBuilder id(CharSequence id);

    MessagedAtModelBuilder messagedAt(LocalDate messagedAt);

}
