/*
 * Declares a builder whose sole setter takes the item id and returns the builder.
 */
package com.galtedor.vana.ui.home.match.itemView;

public interface MatchPlaceholderBuilder {
  MatchPlaceholderBuilder id(CharSequence id);
}
