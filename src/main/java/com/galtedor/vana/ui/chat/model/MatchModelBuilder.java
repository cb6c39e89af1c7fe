/*
 * Chainable builder contract setting an id, a nickname and a LocalDate for matchedAt.
 */
package com.galtedor.vana.ui.chat.model;

import org.threeten.bp.LocalDate;

public interface MatchModelBuilder {

    MatchModelBuilder id(CharSequence id);

    MatchModelBuilder nickname(CharSequence nickname);

    MatchModelBuilder matchedAt(LocalDate matchedAt);

}
