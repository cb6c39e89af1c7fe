/*
 * Declares a builder with a single setter for the item id, which returns the builder.
 */
package com.galtedor.vana.ui.home.match.itemView;

public interface MatchFooterBuilder {
  MatchFooterBuilder id(CharSequence id);
}
