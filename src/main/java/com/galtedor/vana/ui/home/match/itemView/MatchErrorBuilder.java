/*
 * Declares a builder whose only setter is the item id, returned for chaining.
 */
package com.galtedor.vana.ui.home.match.itemView;

public interface MatchErrorBuilder {
  MatchErrorBuilder id(CharSequence id);
}
